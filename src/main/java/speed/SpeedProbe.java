package speed;

/**
 * Measures how fast an IP answers on a port.
 */
public interface SpeedProbe {
    /**
     * Connect time in milliseconds, or -1 when the IP can't be reached.
     */
    float probe(String ip, int port);
}
