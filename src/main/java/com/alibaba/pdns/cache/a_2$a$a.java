package com.alibaba.pdns.cache;

import com.alibaba.pdns.DNSResolver;

class a_2$a$a implements Runnable {
    final a_2$a this$1;

    a_2$a$a(final a_2$a expiry) {
        this.this$1 = expiry;
    }

    @Override
    public void run() {
        // Passes 3 here, while the near-expiry refreshes in c_2 pass 2.
        DNSResolver.getInstance().getPDnsDataAsync(this.this$1.val$a, this.this$1.val$b, 3);
    }
}
