/*
 * Writable response view for reason phrase and status code.
 */
package com.elsavia.tjapp.websocket.handshake;

public interface ResponseWriter extends HeaderWriter, ResponseReader {
    public void setReasonPhrase( String reasonPhrase );
    void setHttpStatusCode( short code );
}
