/*
 * Callbacks that WebSocketClientAdapter forwards for handshake, open, ready, text, binary, error
 * and close events.
 */
package com.elsavia.tjapp.websocket.listener;

import com.elsavia.tjapp.websocket.handshake.ResponseReader;

import java.nio.ByteBuffer;

public interface WebSocketListener {
    void onOpen();
    void onBinary(ByteBuffer buffer);
    void onError(Exception ex);
    void onMessage(String payload);
    void onHandshake(ResponseReader handshake);
    void onClose(int code, String reason, boolean remote);
    void onReady();

}
