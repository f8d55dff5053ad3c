package com.alibaba.pdns.log;

import android.util.Log;

/**
 * The SDK's log, written under one tag and only while Logger.IS_DEBUG is on.
 */
public final class HttpDnsLog {
    private static final String TAG = "HttpDnsLog";

    private HttpDnsLog() {
    }

    public static void d(String msg) {
        if (Logger.IS_DEBUG) {
            print(Log.DEBUG, TAG, msg);
        }
    }

    public static void e(String msg) {
        if (Logger.IS_DEBUG) {
            print(Log.ERROR, TAG, msg);
        }
    }

    static void print(int priority, String tag, String msg) {
        try {
            Log.println(priority, tag, String.valueOf(msg));
        } catch (Throwable e) {
            // Outside Android (plain JVM) the log goes to standard error.
            System.err.println(tag + ": " + msg);
        }
    }
}
