/*
 * Times a TCP connect to ip:port and returns the milliseconds as a float, or -1 for bad input or
 * any connect failure.
 */
package speed;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Times a TCP connect, giving up after 2 s.
 */
public class DefaultSpeedProbe implements SpeedProbe {
    private static final int TIMEOUT_MS = 2000;

    @Override
    public float probe(String ip, int port) {
        if (ip == null || ip.isEmpty() || port <= 0) {
            return -1;
        }
        // Strips the brackets from an IPv6 literal, so "[::1]" connects as "::1".
        String host = ip.startsWith("[") && ip.endsWith("]") ? ip.substring(1, ip.length() - 1) : ip;
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            return (System.nanoTime() - start) / 1e6f;
        } catch (Exception e) {
            return -1;
        }
    }
}
