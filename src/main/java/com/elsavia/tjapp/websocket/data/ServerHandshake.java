package com.elsavia.tjapp.websocket.data;

import com.elsavia.tjapp.websocket.handshake.ResponseReader;

/**
 * The server's answer to the opening handshake: status, reason phrase and headers.
 */
public interface ServerHandshake extends ResponseReader {
    short getHttpStatus();
}
