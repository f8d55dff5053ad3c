package com.alibaba.pdns.pools;

import java.util.concurrent.Executor;

/**
 * The executor the cache runs its speed probes on: the shared pool.
 */
public final class ProbeExecutor {
    private ProbeExecutor() {
    }

    public static Executor get() {
        return ExecutorPool.getInstance();
    }
}
