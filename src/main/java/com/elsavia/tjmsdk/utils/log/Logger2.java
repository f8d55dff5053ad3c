package com.elsavia.tjmsdk.utils.log;

import android.util.Log;

public final class Logger2 {

    /**
     * Off by default. While off, every method skips android.util.Log and returns 0. Every tag gets
     * the "ElsaVia " prefix.
     */
    public static boolean enabled;

    public static void setEnabled(boolean status) {
        enabled = status;
    }

    public static int d(String tag, String msg) {
        return enabled ? Log.d("ElsaVia " + tag, msg) : 0;
    }

    public static int i(String tag, String msg) {
        return enabled ? Log.i("ElsaVia " + tag, msg) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return enabled ? Log.i("ElsaVia " + tag, msg, tr) : 0;
    }

    public static int e(String tag, String msg) {
        return enabled ? Log.e("ElsaVia " + tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return enabled ? Log.e("ElsaVia " + tag, msg, tr) : 0;
    }
}
