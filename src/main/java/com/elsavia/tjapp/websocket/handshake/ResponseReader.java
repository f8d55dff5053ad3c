/*
 * Header view that also exposes the response reason phrase.
 */
package com.elsavia.tjapp.websocket.handshake;

public interface ResponseReader extends HeaderReader {
    public String getReasonPhrase();
}
