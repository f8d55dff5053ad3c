/*
 * Runs SDK tasks on one shared pool that hands each task straight to an idle or new daemon thread,
 * up to 64 at once; threads are named pdns-pool-1, pdns-pool-2 and so on, and execute drops null
 * tasks.
 */
package com.alibaba.pdns.pools;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's shared worker pool: daemon threads, created on demand and dropped after 30 s idle.
 */
public final class ExecutorPool implements Executor {
    private static final ExecutorPool INSTANCE = new ExecutorPool();
    private final ThreadPoolExecutor pool;

    private ExecutorPool() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread t = new Thread(r, "pdns-pool-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
        // A SynchronousQueue holds no tasks, so a 65th concurrent task finds no free thread and
        // CallerRunsPolicy runs it on the calling thread instead of rejecting it.
        pool = new ThreadPoolExecutor(0, 64, 30, TimeUnit.SECONDS, new SynchronousQueue<>(), factory,
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static ExecutorPool getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        if (task != null) {
            pool.execute(task);
        }
    }
}
