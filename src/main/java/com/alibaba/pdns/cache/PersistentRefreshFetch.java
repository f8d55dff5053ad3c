package com.alibaba.pdns.cache;

import com.alibaba.pdns.DNSResolver;

class PersistentRefreshFetch implements Runnable {
    final PersistentRefreshTask this$1;

    PersistentRefreshFetch(final PersistentRefreshTask expiry) {
        this.this$1 = expiry;
    }

    @Override
    public void run() {
        // Passes 3 here, while the near-expiry refreshes in DnsCacheHelperImpl pass 2.
        DNSResolver.getInstance().getPDnsDataAsync(this.this$1.val$a, this.this$1.val$b, 3);
    }
}
