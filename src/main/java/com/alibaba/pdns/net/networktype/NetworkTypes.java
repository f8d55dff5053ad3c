package com.alibaba.pdns.net.networktype;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state as the SDK sees it.
 */
public final class NetworkTypes {
    private static volatile Context context;

    private NetworkTypes() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /**
     * Name of the active network ("WIFI", "MOBILE", ...), "NONE" without one, "UNKNOWN" when no
     * context was given. Cache entries are grouped by it.
     */
    public static String getNetworkName() {
        NetworkInfo info = activeNetwork();
        if (context == null) {
            return "UNKNOWN";
        }
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return String.valueOf(info.getTypeName()).toUpperCase(java.util.Locale.ROOT);
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork() {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static final class NetworkChecker {
        private NetworkChecker() {
        }

        /**
         * True when the active network is connected. Before DNSResolver.init gave a context there
         * is nothing to ask, and the network counts as available.
         */
        public static boolean isNetworkAvailable() {
            if (context == null) {
                return true;
            }
            NetworkInfo info = activeNetwork();
            return info != null && info.isConnected();
        }
    }
}
