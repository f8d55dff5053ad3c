package com.alibaba.pdns.cache;

import com.alibaba.pdns.DNSResolver;

class PersistentRefreshFetch implements Runnable {
    final PersistentRefreshTask task;

    PersistentRefreshFetch(final PersistentRefreshTask expiry) {
        this.task = expiry;
    }

    @Override
    public void run() {
        // Passes 3 here, while the near-expiry refreshes in DnsCacheHelperImpl pass 2.
        DNSResolver.getInstance().getPDnsDataAsync(this.task.host, this.task.protocol, 3);
    }
}
