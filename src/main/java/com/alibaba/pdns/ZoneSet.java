package com.alibaba.pdns;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set of DNS zones: a zone matches itself and every name below it.
 */
public final class ZoneSet {
    private final Set<String> zones = ConcurrentHashMap.newKeySet();

    /**
     * Adds a zone, e.g. "example.com"; case is ignored.
     */
    public void add(String zone) {
        if (zone != null && !zone.isEmpty()) {
            zones.add(zone.toLowerCase(java.util.Locale.ROOT));
        }
    }

    /**
     * True when the name is one of the zones or lies below one: "a.example.com" matches zone
     * "example.com", "badexample.com" does not.
     */
    public boolean matches(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        String n = name.toLowerCase(java.util.Locale.ROOT);
        if (n.endsWith(".")) {
            n = n.substring(0, n.length() - 1);
        }
        while (true) {
            if (zones.contains(n)) {
                return true;
            }
            int dot = n.indexOf('.');
            if (dot < 0) {
                return false;
            }
            n = n.substring(dot + 1);
        }
    }

    public boolean isEmpty() {
        return zones.isEmpty();
    }
}
