/*
 * Stores handshake headers in a case-insensitive sorted map and exposes them read-only through
 * HeaderWriter's reader methods.
 */
package com.elsavia.tjapp.websocket.handshake;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HandshakeData implements HeaderWriter {
    /**
     * Keys compare case-insensitively, so "Upgrade" and "upgrade" share one entry and a later put
     * replaces the earlier value.
     */
    private TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private byte[] content;

    public HandshakeData() {
    }

    public Iterator<String> headerNames() {
        return Collections.unmodifiableSet(this.headers.keySet()).iterator();
    }

    public String getHeader(String key) {
        // Absent keys return an empty string rather than null, so only hasHeader tells a missing
        // header from an empty one.
        return this.headers.get(key) == null ? "" : this.headers.get(key);
    }

    public byte[] getContent() {
        return this.content;
    }

    public void putHeader(String key, String value) {
        this.headers.put(key, value);
    }

    public boolean hasHeader(String key) {
        return this.headers.containsKey(key);
    }
}
