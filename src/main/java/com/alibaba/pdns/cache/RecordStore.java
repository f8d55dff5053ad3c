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
final class RecordStore {
    /**
     * How long the start-up thread (RecordStoreStartup) sleeps between wake-ups, in ms.
     */
    static long b = 60_000L;
    private static final Object c = new Object();
    private static int f = 100;
    private static final LinkedHashMap<String, Entry> g = new LinkedHashMap<>();

    static {
        // The store's start-up work runs on its own daemon thread (RecordStoreStartup), once the store is first used.
        Thread thread = new Thread(new RecordStoreStartup(), "pdns-cache");
        thread.setDaemon(true);
        thread.start();
    }

    private RecordStore() {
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
    static Map<String, Entry> d() {
        synchronized (c) {
            return new HashMap<>(g);
        }
    }

    /**
     * The entry under the key, or null.
     */
    static Entry d(String key) {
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
            Entry entry = g.remove(key);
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
            g.put(key, new Entry(record));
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
    static final class Entry {
        private final Object a;

        Entry(Object payload) {
            this.a = payload;
        }

        Object a() {
            return a;
        }
    }
}
