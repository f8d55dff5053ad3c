/*
 * Read-only view of handshake headers and body content.
 */
package com.elsavia.tjapp.websocket.handshake;

import java.util.Iterator;

public interface HeaderReader {
	String getHeader(String key);

	Iterator<String> headerNames();

	boolean hasHeader(String key);

	byte[] getContent();
}
