/*
 * Static wrapper over android.util.Log that checks one shared static flag before each call and
 * returns Log's result. The short names d, i and e and the long names debug, info and error reach
 * the same levels; the two-argument debug and info and the three-argument error delegate to the
 * short ones. verbose maps to Log.v and warn to Log.w.
 */
package com.elsavia.tjmsdk.utils.log;

import android.util.Log;

public final class Logger2 {

    /**
     * Off by default. While off, every method skips android.util.Log and returns 0. Every tag gets
     * the "ElsaVia " prefix.
     */
    public static boolean enabled;

    /**
     * Because the field is public, writing Logger2.enabled directly has the same effect.
     */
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

    public static int verbose(String tag, String msg) {
        return enabled ? Log.v("ElsaVia " + tag, msg) : 0;
    }

    public static int debug(String tag, String msg) {
        return d(tag, msg);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return enabled ? Log.d("ElsaVia " + tag, msg, tr) : 0;
    }

    public static int info(String tag, String msg) {
        return i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return enabled ? Log.w("ElsaVia " + tag, msg) : 0;
    }

    public static int error(String tag, String msg, Throwable tr) {
        return e(tag, msg, tr);
    }
}
