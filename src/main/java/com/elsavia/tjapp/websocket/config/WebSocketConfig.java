package com.elsavia.tjapp.websocket.config;

import com.elsavia.tjapp.websocket.draft.Draft;
import com.elsavia.tjapp.websocket.tokens.TokenList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A draft built from values: the extensions (none is implemented, so the list must be empty), the
 * subprotocols to offer and the largest frame to accept.
 */
public class WebSocketConfig extends Draft {

    private final List<TokenList> protocols;
    private final int maxFrameSize;

    public WebSocketConfig(List<?> extensions, List<TokenList> protocols, int maxFrameSize) {
        if (extensions != null && !extensions.isEmpty()) {
            throw new IllegalArgumentException("no websocket extension is supported");
        }
        if (maxFrameSize <= 0) {
            throw new IllegalArgumentException("maxFrameSize must be positive");
        }
        this.protocols = protocols == null ? Collections.<TokenList>emptyList() : new ArrayList<>(protocols);
        this.maxFrameSize = maxFrameSize;
    }

    @Override
    public List<TokenList> getKnownProtocols() {
        return Collections.unmodifiableList(protocols);
    }

    @Override
    public int getMaxFrameSize() {
        return maxFrameSize;
    }
}
