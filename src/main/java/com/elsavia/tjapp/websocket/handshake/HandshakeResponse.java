/*
 * Adds an HTTP status code and reason phrase to the header store, serving as both response writer
 * and ServerHandshake.
 */
package com.elsavia.tjapp.websocket.handshake;

import com.elsavia.tjapp.websocket.data.ServerHandshake;

public class HandshakeResponse extends HandshakeData implements ResponseWriter, ServerHandshake {

	/**
	 * Stays 0 until setHttpStatusCode is called.
	 */
	private short httpStatusCode;

	/**
	 * Stays null until setReasonPhrase is called.
	 */
	private String reasonPhrase;

	public HandshakeResponse() {
		super();
	}

	@Override
	public String getReasonPhrase() {
		return reasonPhrase;
	}

	@Override
	public void setReasonPhrase( String message ) {
		reasonPhrase = message;
	}

	@Override
	public void setHttpStatusCode(short code) {
		httpStatusCode = code;
	}

	@Override
	public short getHttpStatus() {
		return httpStatusCode;
	}
}
