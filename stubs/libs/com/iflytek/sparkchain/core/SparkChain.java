// Stand-in for the iFlytek SparkChain SDK: SDK start-up, which keeps the context and credentials and answers success (0).
package com.iflytek.sparkchain.core;

import android.content.Context;

public class SparkChain {
    /** A start-up without a context or a config. */
    public static final int ERR_PARAM = 18000;

    private static final SparkChain INSTANCE = new SparkChain();

    private Context context;
    private SparkChainConfig config;

    private SparkChain() {
    }

    public static SparkChain getInst() {
        return INSTANCE;
    }

    public synchronized int init(Context context, SparkChainConfig config) {
        if (context == null || config == null) return ERR_PARAM;
        this.context = context.getApplicationContext();
        this.config = config;
        return 0;
    }

    public synchronized boolean isInitialized() {
        return config != null;
    }

    public synchronized SparkChainConfig getConfig() {
        return config;
    }

    public synchronized Context getContext() {
        return context;
    }
}
