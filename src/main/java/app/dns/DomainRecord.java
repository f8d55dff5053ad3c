package app.dns;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One cached answer: a host and query type with its IPs, TTL and the moment it was stored.
 */
public class DomainRecord {
    public String host;
    /**
     * "1" (A) or "28" (AAAA); part of the cache key.
     */
    public String queryType;
    /**
     * Seconds; the largest IP TTL, at least the cache's minimum.
     */
    public int ttl;
    /**
     * System.nanoTime() when the record was built; ages are measured from it.
     */
    public long createTime;
    /**
     * Ranked by speed once probes finish; the first entry is the one to use.
     */
    public CopyOnWriteArrayList<IpRecord> ipList;
    public String isp;
    public float latency;
    public String source;
    public String logIp;
    public QueryStats stats;
    /**
     * The IPs joined with ';', in ipList order.
     */
    public String ipText;

    @Override
    public String toString() {
        return "DomainRecord{host='" + host + "', queryType='" + queryType + "', ttl=" + ttl
                + ", isp='" + isp + "', source='" + source + "', logIp='" + logIp
                + "', ips='" + ipText + "'}";
    }
}
