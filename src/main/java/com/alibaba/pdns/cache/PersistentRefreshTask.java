package com.alibaba.pdns.cache;

class PersistentRefreshTask implements Runnable {
    final PersistentRefreshScheduler this$0;
    final String val$a;
    final String val$b;
    final PersistentRefreshScheduler.TaskHolder val$c;

    PersistentRefreshTask(final PersistentRefreshScheduler scheduler, final String host, final String protocol, final PersistentRefreshScheduler.TaskHolder holder) {
        this.this$0 = scheduler;
        this.val$a = host;
        this.val$b = protocol;
        this.val$c = holder;
    }

    @Override
    public void run() {
        // Refresh asynchronously, cancel this task and free the holder for the next schedule
        com.alibaba.pdns.executor.TaskExecutors.worker.execute(new PersistentRefreshFetch(this));
        com.alibaba.pdns.executor.TaskExecutors.scheduler.cancel(this);
        PersistentRefreshScheduler.b.remove(val$a);
        // Clearing the task lets a later b() call schedule again with this same holder.
        val$c.a = null;
    }
}
