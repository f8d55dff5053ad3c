/*
 * Drives the websocket client library against an M1sDevice listening on loopback, starting a fresh
 * device before each test and closing it after. Each client built by client() writes its callbacks
 * as short strings into one shared queue, and next() takes them in arrival order, so every
 * assertion checks both an event and its place in the sequence. onReady is the one callback that
 * counts down a latch instead of queueing. Text is sent Base64-encoded, and incoming text is
 * decoded before it is recorded.
 */
package com.elsavia.tjapp.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elsavia.tjapp.websocket.config.WebSocketConfig;
import com.elsavia.tjapp.websocket.exceptions.WebsocketNotConnectedException;
import com.elsavia.tjapp.websocket.handshake.ResponseReader;
import com.elsavia.tjapp.websocket.listener.WebSocketClientAdapter;
import com.elsavia.tjapp.websocket.listener.WebSocketListener;
import com.elsavia.tjapp.websocket.tokens.SimpleTokenList;
import com.elsavia.tjapp.websocket.tokens.TokenList;

import java.net.DatagramSocket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import m1sdevice.M1sDevice;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The websocket library against the replacement M1s device on loopback. */
public class WebSocketClientTest {

    /**
     * The one subprotocol the clients offer; the second test shows that a client offering none is
     * refused with 400.
     */
    private static final List<TokenList> LAN = Collections.singletonList(new SimpleTokenList(M1sDevice.PROTOCOL));

    private M1sDevice device;
    /**
     * Shared by every client a test builds, so events from a first and a second client form one
     * sequence; a leftover event from the first would shift every later assertion.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Only onReady counts this down, and only the first test waits on it.
     */
    private final CountDownLatch ready = new CountDownLatch(1);

    @Before
    public void startDevice() throws Exception {
        int udpPort;
        // Port 0 makes the OS pick a free UDP port; the socket is closed at the end of the try
        // block so the device can bind that port itself.
        try (DatagramSocket free = new DatagramSocket(0)) {
            udpPort = free.getLocalPort();
        }
        // Websocket port 0 lets the device choose its own, read later through wsPort(); 1 << 20 is
        // the device capacity, 1,048,576 bytes.
        device = new M1sDevice("token", udpPort, 0, 1 << 20).start();
    }

    @After
    public void stopDevice() {
        device.close();
    }

    @Test
    public void connectsWithSubprotocolExchangesTextAndBinaryAndCloses() throws Exception {
        // The subprotocol goes both in the offered list and as an explicit header; the handshake
        // event records the Sec-WebSocket-Protocol header of the device's answer.
        WebSocketClientAdapter client = client(M1sDevice.PATH, LAN, Map.of("Sec-WebSocket-Protocol", M1sDevice.PROTOCOL), 1 << 20);
        client.connect();
        assertEquals("handshake " + M1sDevice.PROTOCOL, next());
        assertEquals("open", next());
        assertTrue(client.isOpen());
        assertTrue("ready signal", ready.await(5, TimeUnit.SECONDS));

        client.send(Base64.getEncoder().encodeToString("{\"opt\":62003,\"block\":1,\"optnum\":1}".getBytes(StandardCharsets.UTF_8)));
        // The device's reply, once decoded, ends in a NUL character, which the expected string
        // includes.
        assertEquals("text {\"opt\":62003,\"optnum\":1,\"errcode\":32045}\0", next());
        client.send(new byte[]{1, 2, 3});
        assertEquals("binary 3", next());
        // The record button makes the device push a status text and then binary audio, the first
        // frame 3200 bytes long.
        device.pressRecordButton();
        assertEquals("text {\"opt\":61002,\"status\":1}\0", next());
        assertEquals("binary 3200", next());

        // Audio frames may still be in flight after close(), so the loop below skips them; remote
        // is false because this side began the close.
        client.close();
        String closed = next();
        while (closed.startsWith("binary")) { // audio already on the way
            closed = next();
        }
        assertEquals("close 1000 false", closed);
        assertFalse(client.isOpen());
    }

    @Test
    public void refusedHandshakesReportAnErrorAndNeverOpen() throws Exception {
        WebSocketClientAdapter wrongPath = client("/other", LAN, null, 1 << 20);
        wrongPath.connect();
        // A path the device does not serve is rejected with HTTP 404 during the handshake, and
        // this arrives as onError with no open event.
        assertTrue(next().startsWith("error java.io.IOException: handshake refused: 404"));

        WebSocketClientAdapter noProtocol = client(M1sDevice.PATH, Collections.emptyList(), null, 1 << 20);
        noProtocol.connect();
        assertTrue(next().startsWith("error java.io.IOException: handshake refused: 400"));
        // A refused handshake produces no further open or close event.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
        try {
            // Sending without an open connection throws instead of queueing the message.
            noProtocol.send("x");
            fail("sent on a closed connection");
        } catch (WebsocketNotConnectedException expected) {
            assertFalse(noProtocol.isOpen());
        }
    }

    @Test
    public void anOversizedFrameClosesWith1009AndALostPeerWith1006() throws Exception {
        // A 1000-byte frame limit is below the 3200-byte audio frame, so the client closes with
        // 1009, the standard code for a message too big.
        WebSocketClientAdapter client = client(M1sDevice.PATH, LAN, null, 1000);
        client.connect();
        assertTrue(next().startsWith("handshake"));
        assertEquals("open", next());
        device.pressRecordButton();
        assertEquals("text {\"opt\":61002,\"status\":1}\0", next());
        assertEquals("close 1009 false", next());

        WebSocketClientAdapter second = client(M1sDevice.PATH, LAN, null, 1 << 20);
        second.connect();
        assertTrue(next().startsWith("handshake"));
        assertEquals("open", next());
        // Closing the device drops the connection without a close frame; the client reports 1006,
        // the standard code for an abnormal closure, with remote true.
        device.close();
        String closed = next();
        while (!closed.startsWith("close")) { // frames already on the way, or a reset
            closed = next();
        }
        assertEquals("close 1006 true", closed);
    }

    private String next() throws InterruptedException {
        // Waits at most 5 s for each event, so a missing callback fails the test instead of
        // hanging it.
        String event = events.poll(5, TimeUnit.SECONDS);
        assertTrue("no event in time", event != null);
        return event;
    }

    private WebSocketClientAdapter client(String path, List<TokenList> protocols, Map<String, String> headers, int maxFrame) {
        WebSocketClientAdapter client = new WebSocketClientAdapter(URI.create("ws://127.0.0.1:" + device.wsPort() + path),
                new WebSocketConfig(Collections.emptyList(), protocols, maxFrame), headers);
        client.setListener(new WebSocketListener() {
            @Override
            public void onOpen() {
                events.add("open");
            }

            @Override
            public void onBinary(ByteBuffer buffer) {
                events.add("binary " + buffer.remaining());
            }

            @Override
            public void onError(Exception ex) {
                events.add("error " + ex);
            }

            @Override
            public void onMessage(String payload) {
                // Text arrives Base64-encoded; decoding it here lets assertions compare plain
                // JSON.
                events.add("text " + new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8));
            }

            @Override
            public void onHandshake(ResponseReader handshake) {
                events.add("handshake " + handshake.getHeader("Sec-WebSocket-Protocol"));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // The reason is left out, so assertions match only on the close code and on which
                // side closed.
                events.add("close " + code + " " + remote);
            }

            @Override
            public void onReady() {
                ready.countDown();
            }
        });
        return client;
    }
}
