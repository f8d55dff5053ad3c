/*
 * Schedules one delayed refresh per host and query type, but only for hosts listed in
 * DNSResolver.mPersistentCacheDomains, once three quarters of the record's TTL has passed. The
 * shared static pendingRefreshes map, keyed by host_queryType, marks which refreshes are pending,
 * and isRefreshPending reads it so cache lookups can skip their own near-expiry refresh.
 */
package com.alibaba.pdns.cache;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.Logger;

import app.dns.DomainRecord;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Schedules a refresh of persistently cached domains once 75% of their TTL has passed.
 */
public final class PersistentRefreshScheduler {
    private static final float REFRESH_TTL_FRACTION = 0.75F;
    static final Map<String, TaskHolder> pendingRefreshes = new ConcurrentHashMap<>();

    public void schedule(DomainRecord domainRecord) {
        if (domainRecord == null) return;

        try {
            String domain = domainRecord.host;
            String protocol = domainRecord.queryType;
            int ttlSeconds = domainRecord.ttl;
            String key = domain + "_" + protocol;

            Set<String> domains = DNSResolver.mPersistentCacheDomains;
            // Hosts outside the persistent-cache set get no refresh, and a null or empty set turns
            // scheduling off entirely.
            if (domains == null || domains.size() <= 0 || !domains.contains(domain)) {
                return;
            }
            
            synchronized (pendingRefreshes) {
            TaskHolder holder = pendingRefreshes.get(key);

            if (holder != null) {
                // A holder whose task is still set means a refresh is already pending, so
                // inserting the same key again schedules nothing.
                if (holder.task != null) {
                    return;
                }
            } else {
                holder = new TaskHolder();
            }

            PersistentRefreshTask expiryTask = new PersistentRefreshTask(this, domain, protocol, holder);
            holder.task = expiryTask;
            // The delay is TTL × 0.75 × 1000, so a 60-second TTL gives 45000.
            com.alibaba.pdns.executor.TaskExecutors.scheduler.schedule(expiryTask, (long) (ttlSeconds * REFRESH_TTL_FRACTION * 1000));

            if (!pendingRefreshes.containsKey(key)) {
                pendingRefreshes.put(key, holder);
            }
            }
        } catch (Error | Exception e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isRefreshPending(DomainRecord domainRecord) {
        if (domainRecord == null) return false;
        String key = domainRecord.host + "_" + domainRecord.queryType;
        TaskHolder holder = pendingRefreshes.get(key);
        return holder != null && holder.task != null;
    }

    static class TaskHolder {
        public Runnable task;

        private TaskHolder() {
        }
    }
}
