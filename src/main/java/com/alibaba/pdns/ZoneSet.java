package com.alibaba.pdns;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set of DNS zones: a zone matches itself and every name below it.
 */
public final class ZoneSet {
    private final Set<String> a = ConcurrentHashMap.newKeySet();

    /**
     * Adds a zone, e.g. "example.com"; case is ignored.
     */
    public void a(String zone) {
        if (zone != null && !zone.isEmpty()) {
            a.add(zone.toLowerCase(java.util.Locale.ROOT));
        }
    }

    /**
     * True when the name is one of the zones or lies below one: "a.example.com" matches zone
     * "example.com", "badexample.com" does not.
     */
    public boolean b(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        String n = name.toLowerCase(java.util.Locale.ROOT);
        if (n.endsWith(".")) {
            n = n.substring(0, n.length() - 1);
        }
        while (true) {
            if (a.contains(n)) {
                return true;
            }
            int dot = n.indexOf('.');
            if (dot < 0) {
                return false;
            }
            n = n.substring(dot + 1);
        }
    }

    public boolean c() {
        return a.isEmpty();
    }
}
