/*
 * A mutable holder tying a host to a QueryStats object, with a speed, a rank and a last-update
 * time. The getters and setters are plain accessors with no checks. The fields are public, so
 * callers may also bypass them.
 */
package app.dns;

public class ServerProbe {
    public String host;
    public QueryStats stats;
    public float speed;
    public int rank;
    public long lastUpdate;

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getHost() {
        return host;
    }

    public float getSpeed() {
        return speed;
    }

    public QueryStats getStats() {
        return stats;
    }

    public int getRank() {
        return rank;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Stores the reference given, so this probe and the caller share one set of atomic counters,
     * and updates through either are seen by both.
     */
    public void setStats(QueryStats stats) {
        this.stats = stats;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
