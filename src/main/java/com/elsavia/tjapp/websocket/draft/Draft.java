package com.elsavia.tjapp.websocket.draft;

import com.elsavia.tjapp.websocket.data.ServerHandshake;
import com.elsavia.tjapp.websocket.enums.HandshakeState;
import com.elsavia.tjapp.websocket.handshake.HandshakeRequest;
import com.elsavia.tjapp.websocket.tokens.SimpleTokenList;
import com.elsavia.tjapp.websocket.tokens.TokenList;

import java.net.URI;
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * The RFC 6455 opening handshake of a client, with the protocols and frame size a subclass
 * allows.
 */
public abstract class Draft {

    private static final String ACCEPT_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /**
     * Subprotocols offered in Sec-WebSocket-Protocol, in order of preference.
     */
    public abstract List<TokenList> getKnownProtocols();

    /**
     * Largest payload accepted in one incoming frame, in bytes.
     */
    public abstract int getMaxFrameSize();

    /**
     * The opening request for uri. The caller's headers come last, so they replace the ones
     * built here (e.g. their own Sec-WebSocket-Protocol).
     */
    public HandshakeRequest createHandshake(URI uri, Map<String, String> headers, String key) {
        HandshakeRequest request = new HandshakeRequest();
        String path = uri.getRawPath();
        String query = uri.getRawQuery();
        request.setResourceDescriptor((path == null || path.isEmpty() ? "/" : path) + (query == null ? "" : "?" + query));
        request.putHeader("Host", uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort()));
        request.putHeader("Upgrade", "websocket");
        request.putHeader("Connection", "Upgrade");
        request.putHeader("Sec-WebSocket-Key", key);
        request.putHeader("Sec-WebSocket-Version", "13");
        StringBuilder protocols = new StringBuilder();
        for (TokenList protocol : getKnownProtocols()) {
            protocols.append(protocols.length() == 0 ? "" : ", ").append(protocol.getValue());
        }
        if (protocols.length() > 0) {
            request.putHeader("Sec-WebSocket-Protocol", protocols.toString());
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.putHeader(header.getKey(), header.getValue());
            }
        }
        return request;
    }

    /**
     * MATCHED when the server switched protocols, proved it read the key, named no extension (none
     * is offered) and chose no subprotocol, or one the request offered.
     */
    public HandshakeState acceptHandshake(HandshakeRequest request, ServerHandshake response) {
        String accept = ByteString.encodeUtf8(request.getHeader("Sec-WebSocket-Key") + ACCEPT_GUID).sha1().base64();
        boolean matched = response.getHttpStatus() == 101
                && "websocket".equalsIgnoreCase(response.getHeader("Upgrade").trim())
                && new SimpleTokenList("upgrade").containsToken(response.getHeader("Connection").toLowerCase())
                && accept.equals(response.getHeader("Sec-WebSocket-Accept").trim())
                && response.getHeader("Sec-WebSocket-Extensions").trim().isEmpty();
        String chosen = response.getHeader("Sec-WebSocket-Protocol").trim();
        if (matched && !chosen.isEmpty()) {
            matched = new SimpleTokenList(chosen).containsToken(request.getHeader("Sec-WebSocket-Protocol"));
        }
        return matched ? HandshakeState.MATCHED : HandshakeState.NOT_MATCHED;
    }
}
