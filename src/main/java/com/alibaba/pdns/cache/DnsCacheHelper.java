package com.alibaba.pdns.cache;

import app.dns.DnsResult;
import app.dns.DomainRecord;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DNS缓存辅助类接口.
 * 
 * 定义了DNS缓存的核心操作方法，提供缓存的基本功能： 1. 缓存记录的查询和管理 2. 缓存新鲜度检查和验证 3.
 * 缓存统计指标维护 4. 缓存清理和驱逐策略
 * 
 * @see DnsCacheHelperImpl 辅助类实现
 * @see RecordStore 缓存存储
 */
public interface DnsCacheHelper {

    /**
     * Lookup a domain record in the cache.
     *
     * @param dnsgroup    DNS group identifier
     * @param hostname    domain name
     * @param cacheKey    query type of the record
     * @param allowStale  whether to allow returning stale records
     * @return the cached record, or null if absent or expired and not allowed to be returned
     */
    DomainRecord lookup(String dnsgroup, String hostname, String cacheKey, boolean allowStale);

    /**
     * Builds a record from a resolution result, caches it and returns it.
     *
     * @param hostItem the resolution result
     * @return the new record, or null if the result has no IPs
     */
    DomainRecord insert(DnsResult hostItem);

    /**
     * Returns the expired records that were resolved under the start-up ISP.
     *
     * @return list of expired records
     */
    CopyOnWriteArrayList<DomainRecord> getExpiredRecords();

    void setMaxCount(int maxcount);

    /**
     * Folds the record's latency into its stats.
     */
    void updateStats(DomainRecord domainModel);

    /**
     * Stores a record under the key, applying the source rules for localDns results.
     */
    void put(String key, DomainRecord record);

    /**
     * Every cached record, or null when caching is disabled.
     */
    CopyOnWriteArrayList<DomainRecord> getAllRecords();

    /**
     * True when the record's age in seconds exceeds its TTL.
     */
    boolean isExpired(DomainRecord domainModel);

    void clearStatistics();

    void clearRecords();
}
