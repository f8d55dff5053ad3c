package com.alibaba.pdns.cache;

class a_2$a implements Runnable {
    final a_2 this$0;
    final String val$a;
    final String val$b;
    final a_2.b_2 val$c;

    a_2$a(final a_2 scheduler, final String host, final String protocol, final a_2.b_2 holder) {
        this.this$0 = scheduler;
        this.val$a = host;
        this.val$b = protocol;
        this.val$c = holder;
    }

    @Override
    public void run() {
        // Refresh asynchronously, cancel this task and free the holder for the next schedule
        com.alibaba.pdns.executor.a_2.e.execute(new a_2$a$a(this));
        com.alibaba.pdns.executor.a_2.d.a(this);
        a_2.b.remove(val$a);
        // Clearing the task lets a later b() call schedule again with this same holder.
        val$c.a = null;
    }
}
