package com.alibaba.pdns.log;

/**
 * Debug switch of the SDK. When off, nothing is logged and caught exceptions are not printed.
 */
public final class Logger {
    public static boolean IS_DEBUG = false;

    private Logger() {
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            HttpDnsLog.print(android.util.Log.ERROR, tag, msg);
        }
    }
}
