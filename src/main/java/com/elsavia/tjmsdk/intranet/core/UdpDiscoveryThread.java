/*
 * Listens on a UDP port for a device's announcement and reports the sender's IP address when the
 * datagram text, minus its last character, equals the expected reply. Callers call open to bind
 * the socket, then setup to give the reply and listener, then start. When the loop ends for any
 * reason, including a requested stop, the socket is closed and the listener gets onFailure with
 * 501.
 */
package com.elsavia.tjmsdk.intranet.core;

import com.elsavia.tjmsdk.intranet.port.TextCallback;
import com.elsavia.tjmsdk.utils.StringUtils2;
import com.elsavia.tjmsdk.utils.log.Logger2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpDiscoveryThread extends Thread {

    private final String TAG = "c";

    /**
     * The port the device announces itself to. The system property tjmsdk.lan.udpPort moves it,
     * and tjmsdk.lan.bindHost binds that one address (e.g. 127.0.0.1) instead of every address.
     */
    private final int PORT = Integer.getInteger("tjmsdk.lan.udpPort", 9998);

    private byte[] buffer;

    /**
     * True asks the loop to stop: the loop runs while it is false, and stopReceiving, a closed
     * socket, a receive error or a missing socket sets it to true.
     */
    private volatile boolean running = false;

    private TextCallback listener;

    private DatagramSocket socket;
    private DatagramPacket packet = null;

    /**
     * Datagrams longer than 1024 bytes are cut to the buffer length by DatagramPacket.
     */
    private int bufferSize = 1024;
    private String expectedReply = "";

    public UdpDiscoveryThread() {
    }

    public void open() {
        running = false;
        buffer = new byte[bufferSize];
        expectedReply = "";
        packet = new DatagramPacket(buffer, buffer.length);//接收的数据报
        try {
            socket = new DatagramSocket(null);
            socket.setBroadcast(true);
            // Reuse must be set before bind, which is why the socket is created unbound; if the
            // setup fails, the socket is left null and run ends at once with 501.
            socket.setReuseAddress(true);
            String bindHost = System.getProperty("tjmsdk.lan.bindHost");
            socket.bind(StringUtils2.isEmpty(bindHost) ? new InetSocketAddress(PORT) : new InetSocketAddress(bindHost, PORT));
        } catch (final SocketException e) {
            Logger2.info(TAG, "initial exception");
            if (socket != null) {
                socket.close();
                socket = null;
            }
        }
    }

    public void setup(String response, TextCallback callback) {
        this.expectedReply = response;
        this.listener = callback;
    }

    /**
     * Only sets the flag, so a receive already blocked keeps waiting for a datagram; close also
     * closes the socket to end that wait.
     */
    public void stopReceiving() {
        running = true;
    }

    /**
     * Stops the loop at once: closing the socket also wakes a receive that is waiting.
     */
    public void close() {
        stopReceiving();
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    @Override
    public void run() {
        String orginalString;
        String ip;
        while (!running) {
            if (socket != null && packet != null) {
                if (socket.isClosed()) {
                    Logger2.info(TAG, "socket closed");
                    running = true;
                } else {
                    try {
                        socket.receive(packet);
                        orginalString = new String(buffer, 0, packet.getLength(),
                                "utf-8");
                        //去除数据报末尾的一个字符
                        int lastIndex = (orginalString.length() - 1);
                        // An empty datagram is only logged.
                        if (lastIndex < 0) {
                            Logger2.info(TAG, "===" + orginalString);
                        } else {
                            String response = orginalString.substring(0, lastIndex);
                            // Until setup supplies a non-empty reply, no datagram counts as a
                            // match.
                            if (!StringUtils2.isEmpty(expectedReply)
                                    && (expectedReply.equals(response))
                                    && listener != null) {
                                ip = packet.getAddress() + "";
                                listener.onSuccess(ip.substring(1));
                            }
                        }
                    } catch (IOException e) {
                        Logger2.info(TAG, "=== exception");
                        running = true;
                    }
                }
            } else {
                Logger2.info(TAG, "initial empty");
                running = true;
            }
            // The 100 ms pause follows every datagram; a device that keeps announcing is reported
            // again for each matching datagram.
            sleepFor(100);
        }
        Logger2.info(TAG, "========= disconnect：" + Thread.currentThread().getName() + "::::" + Thread.currentThread().getId());
        closeSocket();
    }

    /**
     * onFailure fires with 501 every time discovery ends, so listeners cannot tell a requested
     * stop from an error.
     */
    private void closeSocket() {
        if (socket != null && !socket.isClosed()) {
            socket.close();
            socket = null;
        }
        TextCallback listener1 = listener;
        if (listener1 != null) {
            listener1.onFailure("501");
        }
    }

    private void sleepFor(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Logger2.debug(TAG, "InterruptedException");
        }
    }
}
