package com.elsavia.tjapp.websocket;

import com.elsavia.tjapp.websocket.enums.ReadyState;

/**
 * One websocket connection, as the hooks of WebSocketBase see it.
 */
public interface WebSocket {

    /**
     * Sends one text frame. Throws WebsocketNotConnectedException unless the connection is open.
     */
    void send(String text);

    /**
     * Sends one binary frame. Throws WebsocketNotConnectedException unless the connection is open.
     */
    void send(byte[] data);

    void sendPing();

    /**
     * Starts the close handshake with code 1000.
     */
    void close();

    void close(int code, String reason);

    boolean isOpen();

    ReadyState getReadyState();
}
