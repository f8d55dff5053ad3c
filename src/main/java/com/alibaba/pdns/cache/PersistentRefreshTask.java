package com.alibaba.pdns.cache;

class PersistentRefreshTask implements Runnable {
    final PersistentRefreshScheduler scheduler;
    final String host;
    final String protocol;
    final PersistentRefreshScheduler.TaskHolder holder;

    PersistentRefreshTask(final PersistentRefreshScheduler scheduler, final String host, final String protocol, final PersistentRefreshScheduler.TaskHolder holder) {
        this.scheduler = scheduler;
        this.host = host;
        this.protocol = protocol;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Refresh asynchronously, cancel this task and free the holder for the next schedule
        com.alibaba.pdns.executor.TaskExecutors.worker.execute(new PersistentRefreshFetch(this));
        com.alibaba.pdns.executor.TaskExecutors.scheduler.cancel(this);
        PersistentRefreshScheduler.pendingRefreshes.remove(host);
        // Clearing the task lets a later schedule() call schedule again with this same holder.
        holder.task = null;
    }
}
