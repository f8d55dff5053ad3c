package com.alibaba.pdns.cache;

import com.alibaba.pdns.log.HttpDnsLog;

import app.dns.DomainRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The record store: a map in least-recently-used order, bounded by a maximum count. All access
 * holds the store's lock.
 */
final class d_2 {
    /**
     * How long the start-up thread (b_2) sleeps between wake-ups, in ms.
     */
    static long b = 60_000L;
    private static final Object c = new Object();
    private static int f = 100;
    private static final LinkedHashMap<String, a_2> g = new LinkedHashMap<>();

    static {
        // The store's start-up work runs on its own daemon thread (b_2), once the store is first used.
        Thread thread = new Thread(new b_2(), "pdns-cache");
        thread.setDaemon(true);
        thread.start();
    }

    private d_2() {
    }

    /**
     * Start-up work of the cache thread: drops whatever exceeds the capacity.
     */
    static void h() {
        synchronized (c) {
            i();
        }
        HttpDnsLog.d("cache store ready, capacity " + f);
    }

    /**
     * Removes every record.
     */
    static void b() {
        synchronized (c) {
            g.clear();
        }
    }

    /**
     * A snapshot of the entries; changing it does not change the store.
     */
    static Map<String, a_2> d() {
        synchronized (c) {
            return new HashMap<>(g);
        }
    }

    /**
     * The entry under the key, or null.
     */
    static a_2 d(String key) {
        if (key == null) {
            return null;
        }
        synchronized (c) {
            return g.get(key);
        }
    }

    /**
     * Marks the key as just used, so it is the last to be evicted.
     */
    static void e(String key) {
        if (key == null) {
            return;
        }
        synchronized (c) {
            a_2 entry = g.remove(key);
            if (entry != null) {
                g.put(key, entry);
            }
        }
    }

    /**
     * Stores the record under the key, evicting the least recently used entries over capacity.
     */
    static void a(String key, DomainRecord record) {
        if (key == null || record == null) {
            return;
        }
        synchronized (c) {
            g.remove(key);
            g.put(key, new a_2(record));
            i();
        }
    }

    /**
     * Sets the capacity; values below 1 are ignored.
     */
    static void a(int maxCount) {
        if (maxCount < 1) {
            return;
        }
        synchronized (c) {
            f = maxCount;
            i();
        }
    }

    private static void i() {
        Iterator<String> it = g.keySet().iterator();
        while (g.size() > f && it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    /**
     * One stored entry.
     */
    static final class a_2 {
        private final Object a;

        a_2(Object payload) {
            this.a = payload;
        }

        Object a() {
            return a;
        }
    }
}
