/*
 * Turns WebSocketBase callbacks into calls on one WebSocketListener set through setListener. Text,
 * handshake, open, close and error events go straight to the listener. Socket close, closing and
 * close only run the base behaviour and never notify it. For open, ready and binary messages the
 * base class runs first, then the listener.
 */
package com.elsavia.tjapp.websocket.listener;

import com.elsavia.tjapp.websocket.WebSocket;
import com.elsavia.tjapp.websocket.client.WebSocketBase;
import com.elsavia.tjapp.websocket.data.ServerHandshake;
import com.elsavia.tjapp.websocket.draft.Draft;
import com.elsavia.tjapp.websocket.handshake.ResponseReader;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

public class WebSocketClientAdapter extends WebSocketBase {

    /**
     * Only onSocketReady and the binary onMessage check this for null. The other forwarding
     * methods dereference it directly, so it must be set before the connection produces events.
     */
    private WebSocketListener listener;
    private String clientName = "HearWebSocketClient";

    public WebSocketClientAdapter(URI serverUri, Draft draft, Map<String, String> httpHeaders){
        // The fourth argument is passed to the base constructor as the fixed value 0.
        super(serverUri,draft,httpHeaders,0);
    }

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHandshake(ResponseReader responseReader) {
        listener.onHandshake(responseReader);
    }

    @Override
    public void onMessage(String payload) {
        listener.onMessage(payload);
    }

    @Override
    public void onSocketOpen(WebSocket conn, ServerHandshake handshakedata) {
        // The base handling runs before listener.onOpen, so the listener sees the state the base
        // class has already updated.
        super.onSocketOpen(conn, handshakedata);
        listener.onOpen();
    }

    @Override
    public void onSocketReady(WebSocket webSocket, ServerHandshake handshakedata) {
        super.onSocketReady(webSocket, handshakedata);
        // Unlike onSocketOpen, a missing listener is skipped here instead of throwing.
        if(listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        listener.onClose(code,reason,remote);
    }

    @Override
    public void onError(Exception ex) {
        listener.onError(ex);
    }

    @Override
    public void onSocketClose(WebSocket conn, int code, String reason, boolean remote) {
        // Closure at socket level is not forwarded. The listener hears about closing only through
        // onClose.
        super.onSocketClose(conn, code, reason, remote);
    }

    @Override
    public void onClosing(int code, String reason, boolean remote) {
        super.onClosing(code, reason, remote);
    }

    @Override
    public void onMessage(ByteBuffer byteBuffer) {
        // The listener receives the same ByteBuffer instance after the base class has handled it.
        super.onMessage(byteBuffer);
        if(listener != null){
            listener.onBinary(byteBuffer);
        }
    }

    @Override
    public void close(int code, String reason) {
        // Kept only to pass through to the base class. It adds no listener notification.
        super.close(code, reason);
    }
}
