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
    static long wakeIntervalMs = 60_000L;
    private static final Object lock = new Object();
    private static int capacity = 100;
    private static final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>();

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
    static void startUp() {
        synchronized (lock) {
            trimToCapacity();
        }
        HttpDnsLog.d("cache store ready, capacity " + capacity);
    }

    /**
     * Removes every record.
     */
    static void clear() {
        synchronized (lock) {
            entries.clear();
        }
    }

    /**
     * A snapshot of the entries; changing it does not change the store.
     */
    static Map<String, Entry> snapshot() {
        synchronized (lock) {
            return new HashMap<>(entries);
        }
    }

    /**
     * The entry under the key, or null.
     */
    static Entry get(String key) {
        if (key == null) {
            return null;
        }
        synchronized (lock) {
            return entries.get(key);
        }
    }

    /**
     * Marks the key as just used, so it is the last to be evicted.
     */
    static void touch(String key) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            Entry entry = entries.remove(key);
            if (entry != null) {
                entries.put(key, entry);
            }
        }
    }

    /**
     * Stores the record under the key, evicting the least recently used entries over capacity.
     */
    static void put(String key, DomainRecord record) {
        if (key == null || record == null) {
            return;
        }
        synchronized (lock) {
            entries.remove(key);
            entries.put(key, new Entry(record));
            trimToCapacity();
        }
    }

    /**
     * Sets the capacity; values below 1 are ignored.
     */
    static void setCapacity(int maxCount) {
        if (maxCount < 1) {
            return;
        }
        synchronized (lock) {
            capacity = maxCount;
            trimToCapacity();
        }
    }

    private static void trimToCapacity() {
        Iterator<String> it = entries.keySet().iterator();
        while (entries.size() > capacity && it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    /**
     * One stored entry.
     */
    static final class Entry {
        private final Object payload;

        Entry(Object payload) {
            this.payload = payload;
        }

        Object getPayload() {
            return payload;
        }
    }
}
