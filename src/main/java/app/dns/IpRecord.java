package app.dns;

/**
 * One IP of a cached record with its speed measurements.
 */
public class IpRecord {
    public String ip;
    /**
     * Connect time in ms of the last probe; 9999 when the probe failed.
     */
    public float speed;
    /**
     * System.nanoTime() when the last probe started.
     */
    public long speedTime;
    /**
     * Counters kept as decimal strings; they start at "0".
     */
    public String successCount = "0";
    public String failCount = "0";
    /**
     * Wall-clock milliseconds as strings.
     */
    public String lastSuccessTime;
    public String lastFailTime;
    public int ttl;
    public String tag;
    public int port;
    public String isp;

    @Override
    public String toString() {
        return ip + "(" + speed + ")";
    }
}
