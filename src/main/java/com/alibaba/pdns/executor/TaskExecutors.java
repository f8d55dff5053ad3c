package com.alibaba.pdns.executor;

import com.alibaba.pdns.pools.ExecutorPool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Delayed tasks (scheduler) and the executor they hand their work to (worker).
 */
public final class TaskExecutors {
    public static final DelayScheduler scheduler = new DelayScheduler();
    public static final Executor worker = ExecutorPool.getInstance();

    private TaskExecutors() {
    }

    /**
     * Runs tasks after a delay on one daemon thread. A task can be cancelled by the same Runnable
     * it was scheduled with.
     */
    public static final class DelayScheduler {
        private final ScheduledThreadPoolExecutor timer;
        private final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

        private DelayScheduler() {
            timer = new ScheduledThreadPoolExecutor(1, r -> {
                Thread t = new Thread(r, "pdns-timer");
                t.setDaemon(true);
                return t;
            });
            timer.setRemoveOnCancelPolicy(true);
        }

        /**
         * Schedules the task to run once after delayMs; a task already pending is replaced.
         */
        public void schedule(final Runnable task, long delayMs) {
            if (task == null) {
                return;
            }
            ScheduledFuture<?> old = pending.put(task, timer.schedule(task, Math.max(0, delayMs), TimeUnit.MILLISECONDS));
            if (old != null) {
                old.cancel(false);
            }
        }

        /**
         * Cancels the task if it has not run yet and forgets it. Called from inside the task, it
         * only forgets it.
         */
        public void cancel(Runnable task) {
            if (task == null) {
                return;
            }
            ScheduledFuture<?> f = pending.remove(task);
            if (f != null) {
                f.cancel(false);
            }
        }
    }
}
