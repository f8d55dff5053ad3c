/*
 * A bag of counters and timings for DNS queries, held in atomic fields so many threads can bump
 * them without locks. Two totals are static and so shared by every instance. The rest belong to
 * one instance, and each starts at zero. A few plain fields with getters and setters carry a host,
 * ip, latency, speed and rank. Nothing here links them to the counters.
 */
package app.dns;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class QueryStats {
    /**
     * Static, so every QueryStats in the process adds to the same pair of totals, unlike the
     * per-instance counters below.
     */
    public static AtomicLong totalRequests = new AtomicLong();
    public static AtomicLong totalResponses = new AtomicLong();
    public AtomicInteger successCount = new AtomicInteger();
    public AtomicInteger failureCount = new AtomicInteger();
    public AtomicInteger timeoutCount = new AtomicInteger();
    public AtomicInteger retryCount = new AtomicInteger();
    public AtomicInteger cacheHitCount = new AtomicInteger();
    public AtomicLong totalLatency = new AtomicLong();
    public AtomicLong maxLatency = new AtomicLong();
    /**
     * Starts at zero like the rest, so a plain minimum update against it stays at zero unless the
     * caller seeds it first.
     */
    public AtomicLong minLatency = new AtomicLong();
    public AtomicLong totalBytes = new AtomicLong();
    public AtomicLong lastQueryTime = new AtomicLong();
    public AtomicLong lastResponseTime = new AtomicLong();
    public AtomicLong lastErrorTime = new AtomicLong();
    public AtomicLong queueTime = new AtomicLong();
    public AtomicLong cacheTime = new AtomicLong();
    public AtomicLong idleTime = new AtomicLong();
    /**
     * Plain fields with no volatile or locking. A value set on one thread is only surely seen by
     * another after some outside synchronisation.
     */
    private String host;
    private float latency;
    private float speed;
    private int rank;
    private String ip;

    public float getSpeed() {
        return speed;
    }

    public void setLatency(float latency) {
        this.latency = latency;
    }

    public String getHost() {
        return host;
    }

    public float getLatency() {
        return latency;
    }

    public int getRank() {
        return rank;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
