/*
 * Adds header insertion to the read-only header view.
 */
package com.elsavia.tjapp.websocket.handshake;

public interface HeaderWriter extends HeaderReader {
	public void putHeader( String key, String value );
}
