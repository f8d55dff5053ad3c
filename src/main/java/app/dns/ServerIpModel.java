/*
 * A mutable record for one DNS server address, with its type, smoothed round-trip time, source,
 * TTL, a timestamp and health tracking. Health is an alive flag, runs of failures and successes,
 * and the time of the last failure. Only ip, srtt and lastFailedTime are volatile. The counters
 * and the other fields are plain, so changes from other threads need outside synchronisation.
 * Callers read and write the fields directly or through the getters and setters, which add no
 * checks.
 */
package app.dns;

public class ServerIpModel {
    /**
     * Volatile, so a new address written by one thread is seen by readers on other threads without
     * a lock.
     */
    public volatile String ip;
    public String type;
    public volatile float srtt;
    public String source = "";//源信息
    public int ttl;//有效期
    public long tempTime;//时间戳
    /**
     * New instances count as alive until a caller sets the flag false.
     */
    public boolean alive = true;
    /**
     * Plain ints, so a read-then-write increment from two threads at once can lose a count.
     */
    public int consecutiveFailureCount = 0;//连续失败次数
    public int consecutiveSuccessCount = 0;//连续成功次数
    private volatile long lastFailedTime;//最后一次失败的时间

    public void setLastFailedTime(long lastFailedTime) {
        this.lastFailedTime = lastFailedTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIp() {
        return ip;
    }

    public long getLastFailedTime() {
        return lastFailedTime;
    }

    public String getSource() {
        return source;
    }

    public float getSrtt() {
        return srtt;
    }

    public int getTtl() {
        return ttl;
    }

    /**
     * Boxes the primitive field into a Long on each call, so the result is never null.
     */
    public Long getTempTime() {
        return tempTime;
    }

    public String getType() {
        return type;
    }

    public boolean isAlive() {
        return alive;
    }

    /**
     * Reads each field once without a lock, so under concurrent updates the text may mix values
     * from different moments.
     */
    public String toDebugString() {
        return "DNSServerIPModel{" +
                "ip='" + ip + '\'' +
                ", type='" + type + '\'' +
                ", srtt=" + srtt +
                ", source=" + source +
                ", TTL=" + ttl +
                ", tempTime=" + tempTime +
                ", isAlive=" + alive +
                ", consecutiveFailureCount=" + consecutiveFailureCount +
                ", consecutiveSuccessCount=" + consecutiveSuccessCount +
                ", lastFailedTime=" + lastFailedTime +
                '}';
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getConsecutiveSuccessCount() {
        return consecutiveSuccessCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSrtt(float srtt) {
        this.srtt = srtt;
    }

    public void setConsecutiveSuccessCount(int consecutiveSuccessCount) {
        this.consecutiveSuccessCount = consecutiveSuccessCount;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    /**
     * Unboxes into the primitive field, so passing null throws a NullPointerException.
     */
    public void setTempTime(Long tempTime) {
        this.tempTime = tempTime;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public int getConsecutiveFailureCount() {
        return consecutiveFailureCount;
    }

    public void setConsecutiveFailureCount(int consecutiveFailureCount) {
        this.consecutiveFailureCount = consecutiveFailureCount;
    }
}
