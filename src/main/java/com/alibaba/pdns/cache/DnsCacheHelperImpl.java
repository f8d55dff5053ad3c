package com.alibaba.pdns.cache;

import android.text.TextUtils;

import app.dns.DnsResult;
import app.dns.DomainRecord;
import app.dns.IpRecord;
import app.dns.QueryStats;
import speed.DefaultSpeedProbe;
import speed.SpeedProbe;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.CacheKeyAndCipher;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * DNS缓存辅助类实现.
 * 
 * 本类提供DNS缓存的实际操作逻辑，包括：
 * 1. 缓存记录的创建、查询和过期判断 2. 缓存新鲜度管理和预取机制 3. 缓存统计维护和清理 4.
 * 网络测速和结果处理
 * 
 * @see DnsCacheHelper 辅助类接口
 * @see RecordStore 缓存存储
 * @see DNSResolver DNS解析器主类
 */
public class DnsCacheHelperImpl implements DnsCacheHelper {
    /**
     * Grace window in seconds. An expired record younger than this is still returned by strict
     * lookups, and a refresh is started.
     */
    public static int staleGraceSeconds = 30;
    /**
     * Minimum TTL in seconds for new records. IP TTLs can only raise it.
     */
    public static int minTtlSeconds = 60;
    /**
     * Speed given to IPs with no measurement. It equals the 9999 written when a probe fails.
     */
    public static int unmeasuredSpeed = 9999;
    private volatile com.alibaba.pdns.score.IpScorer scorer = null;
    private volatile SpeedProbe speedProbe = null;
    private final PersistentRefreshScheduler refreshScheduler = new PersistentRefreshScheduler();

    public DnsCacheHelperImpl() {
        scorer = new com.alibaba.pdns.score.SpeedScorer();
        speedProbe = new DefaultSpeedProbe();
    }

    /**
     * Returns all cached records, or null when the cache is disabled.
     *
     * @return a list of cached records
     */
    @Override
    public CopyOnWriteArrayList<DomainRecord> getAllRecords() {
        if (!DNSResolver.getEnableCache()) {
            DNSResolver.getInstance().clear();
            return null;
        }
        // A new list is built on each call. Null entries and null payloads are skipped, and a
        // failure mid-scan returns what was gathered so far.
        CopyOnWriteArrayList<DomainRecord> allEntries = new CopyOnWriteArrayList<>();
        try {
            if (RecordStore.snapshot() != null) {
                for (RecordStore.Entry entry : RecordStore.snapshot().values()) {
                    if (entry != null) {
                        DomainRecord record = (DomainRecord) entry.getPayload();
                        if (record != null) {
                            allEntries.add(record);
                        }
                    }
                }
            }
        } catch (Error | Exception e) {
            if (Logger.IS_DEBUG) e.printStackTrace();
        }
        return allEntries;
    }

    @Override
    public void clearStatistics() {
        DNSResolver.statisticalMap.clear();
    }

    @Override
    public void clearRecords() {
        RecordStore.clear();
    }

    /**
     * Probes every IP on the pool without waiting. Results are written into the IpRecord fields in
     * place, and nothing is notified when all probes finish.
     */
    public void probeIps(DomainRecord domainModel) {
        if (domainModel == null) {
            return;
        }
        try {
            CopyOnWriteArrayList<IpRecord> ips = domainModel.ipList;
            if (ips != null && ips.size() >= 1) {
                for (final IpRecord ipRecord : ips) {
                    com.alibaba.pdns.pools.ProbeExecutor.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (ipRecord == null) return;
                            long now = System.nanoTime();
                            float speed = speedProbe.probe(ipRecord.ip, DNSResolver.getSpeedPort());
                            if (speed > -1) {
                                ipRecord.speed = speed;
                                ipRecord.speedTime = now;
                                ipRecord.successCount = String.valueOf(Integer.valueOf(ipRecord.successCount) + 1);
                                ipRecord.lastSuccessTime = String.valueOf(System.currentTimeMillis());
                            } else {
                                ipRecord.speed = 9999.0F;
                                ipRecord.speedTime = now;
                                ipRecord.failCount = String.valueOf(Integer.valueOf(ipRecord.failCount) + 1);
                                ipRecord.lastFailTime = String.valueOf(System.currentTimeMillis());
                            }
                        }
                    });
                }
            }
        } catch (Error | Exception e) {
            if (Logger.IS_DEBUG) e.printStackTrace();
        }
    }

    /**
     * Lookup a domain record in the cache.
     *
     * @param dnsgroup    DNS group identifier
     * @param hostname    domain name
     * @param cacheKey    query type of the record
     * @param allowStale  whether to allow returning stale records
     * @return the cached record, or null if absent or expired and not allowed to be returned
     */
    @Override
    public DomainRecord lookup(String dnsgroup, String hostname, String cacheKey, boolean allowStale) {
        try {
            if (!DNSResolver.getEnableCache()) {
                DNSResolver.getInstance().clear();
                return null;
            }
            // The insert path builds its key with the same CacheKeyAndCipher.cacheKey call, so the two must stay in step.
            String key = CacheKeyAndCipher.cacheKey(dnsgroup, hostname, cacheKey);
            System.nanoTime();
            RecordStore.Entry entry = RecordStore.get(key);
            DomainRecord domainModel = entry != null ? (DomainRecord) entry.getPayload() : null;
            System.nanoTime();
            if (domainModel != null && domainModel.ipList != null) {
                RecordStore.touch(key);
            }
            // 命中缓存
            if (domainModel != null) {
                // An expired record is returned with an async refresh if stale data is allowed or
                // it is under staleGraceSeconds seconds old. Otherwise the lookup reports a miss.
                if (isExpired(domainModel)) {
                    if (allowStale || isWithinGrace(domainModel)) {
                        DNSResolver.getInstance().getPDnsDataAsync(hostname, cacheKey, 2);
                        // 可使用过期数据
                    } else {
                        return null; // 不可用
                    }
                } else {
                    // Skips the near-expiry refresh when PersistentRefreshScheduler already has a 75% TTL task pending,
                    // so the domain is not fetched twice.
                    if (isNearExpiry(domainModel) && !PersistentRefreshScheduler.isRefreshPending(domainModel)) {
                        // 剩余 TTL < 10%
                        DNSResolver.getInstance().getPDnsDataAsync(hostname, cacheKey, 2);
                    }
                }
            }
            return domainModel;
        } catch (Error | Exception e) {
            // Any exception reads as a cache miss.
            if (Logger.IS_DEBUG) e.printStackTrace();
            return null;
        }
    }

    /**
     * Near expiry means fewer seconds remain than 10% of TTL, with a minimum of 1. For TTL 60 the
     * threshold is 6, so this is true from age 55. For TTL 5, 0.5 truncates to 0 and is raised to
     * 1, so it is true from age 5.
     */
    public boolean isNearExpiry(DomainRecord domainModel) {
        if (domainModel != null) {
            int age = ageSeconds(domainModel.createTime);
            int remaining = domainModel.ttl - age;
            int threshold = (int) (domainModel.ttl * 0.1f);
            threshold = Math.max(threshold, 1);
            if (remaining < threshold) {
                return true;
            }
        }
        return false;
    }

    public interface SpeedTestCallback {
        void onSpeedTestDone(DomainRecord domainModel);
    }

    /**
     * True while the record is under staleGraceSeconds seconds old, whether or not its TTL has passed.
     */
    public boolean isWithinGrace(DomainRecord domainModel) {
        return domainModel != null && ageSeconds(domainModel.createTime) < staleGraceSeconds;
    }

    @Override
    public boolean isExpired(DomainRecord domainModel) {
        return domainModel != null && ageSeconds(domainModel.createTime) > domainModel.ttl;
    }

    @Override
    public DomainRecord insert(DnsResult result) {
        // 1. 结果对象有效性检查
        if (result == null || result.ips == null || result.ips.length == 0) {
            return null; // 如果结果为空或没有IP地址，直接返回null
        }

        // 2. 提取基本信息
        int recordTTL = minTtlSeconds; // 默认TTL为60秒
        String cacheKey = result.queryType;
        String dnsGroup = result.isp;
        String hostname = result.host;  // 主机名

        DomainRecord domainModel = new DomainRecord();
        domainModel.queryType = cacheKey;
        domainModel.isp = dnsGroup;
        domainModel.host = hostname;
        domainModel.latency = result.latency;
        domainModel.source = result.source;
        domainModel.logIp = result.logIp;
        domainModel.stats = result.stats; // 获取统计对象
        domainModel.createTime = System.nanoTime();
        domainModel.ipList = new CopyOnWriteArrayList<IpRecord>();
        // 4. 测速缓存处理
        ConcurrentHashMap<String, Float> ipBeanMap = null;
        // ISP变化后测速结果作废
        // 如果没有命中记录，或者上一次的 ISP key（sp）与当前 ISP 不同 → 视为 ISP 变化，不保留旧速度结果
        if (DNSResolver.getEnableSpeedTest()) {
            // This strict lookup can itself start an async refresh. It returns null for an expired
            // record older than staleGraceSeconds seconds, and in that case no old speeds are reused.
            DomainRecord cachedRecord = lookup(dnsGroup, hostname, cacheKey, false);
            String sp = DNSResolver.sdkStartUpISP;

            if (cachedRecord != null && TextUtils.equals(sp, cachedRecord.isp)) {
                if (cachedRecord.ipList != null) {
                    ipBeanMap = new ConcurrentHashMap<String, Float>();
                    if (cachedRecord.ipList != null && cachedRecord.ipList.size() > 0) {
                        for (IpRecord bean : cachedRecord.ipList) {
                            float speed = bean.speed;
                            ipBeanMap.put(bean.ip, speed);
                        }
                    }
                }
            }
        }


        String allIps = "";

        // Null entries are skipped. An entry with an empty IP is not stored, but its TTL still
        // counts. TTLs of 30 and 120 give 120; all 30 gives 60.
        for (DnsResult.IpEntry ipEntry : result.ips) {
            if (ipEntry != null) {
                recordTTL = Math.max(recordTTL, ipEntry.ttl);
                if (!TextUtils.isEmpty(ipEntry.ip)) {
                    IpRecord bean = new IpRecord();
                    bean.ip = ipEntry.ip; // IP地址
                    bean.ttl = ipEntry.ttl; // TTL
                    bean.tag = ipEntry.tag;
                    bean.port = 80;  // 服务端口
                    bean.isp = domainModel.isp;
                    allIps += bean.ip + ";";
                    // With speed tests on but no reusable speeds, speed is not set here and waits
                    // for the probes.
                    if (DNSResolver.getEnableSpeedTest()) {
                        if (ipBeanMap != null && !ipBeanMap.isEmpty()) {
                            Float value = ipBeanMap.get(ipEntry.ip);
                            if (value != null) {
                                bean.speed = value;
                            } else {
                                bean.speed = unmeasuredSpeed;
                            }
                        }
                    } else {
                        bean.speed = unmeasuredSpeed;
                    }
                    domainModel.ipList.add(bean);
                }
            }
        }
        domainModel.ttl = recordTTL; // 设置TTL，确保最小TTL
        // 拼接的IP列表，去掉末尾的分号
        if (allIps.length() > 1) {
            domainModel.ipText = allIps.substring(0, allIps.length() - 1);
        }

        // 6. 测速操作：如果记录中有IP地址并且允许进行测速
        if (domainModel.ipList != null && !domainModel.ipList.isEmpty() && DNSResolver.getEnableSpeedTest()) {
            // 如果缓存有速度结果
            if (ipBeanMap != null && !ipBeanMap.isEmpty()) {
                // Runs once now on carried-over speeds, then again from the callback after every
                // fresh probe has finished.
                scorer.rank(domainModel);
            }
            // The callback runs on a pool thread, usually after this method has returned and the
            // record is cached. Probes update the cached IpRecord objects in place.
            speedTest(domainModel, new SpeedTestCallback() {
                @Override
                public void onSpeedTestDone(DomainRecord domainModel) {
                    scorer.rank(domainModel);
                    HttpDnsLog.d("测速完成insertDnsCache=======domainModel" + domainModel);
                }
            });
        }

        // Schedules a refresh at 75% of TTL for persistent-cache domains. It does nothing for
        // other domains or when a refresh is already pending.
        refreshScheduler.schedule(domainModel);

        // 写入缓存
        put(CacheKeyAndCipher.cacheKey(dnsGroup, domainModel.host, result.queryType), domainModel);
        return domainModel; // 返回插入的DomainItem对象
    }

    /**
     * Returns the expired records that were resolved under the start-up ISP.
     *
     * @return list of expired records, or null when the cache is disabled
     */
    @Override
    public CopyOnWriteArrayList<DomainRecord> getExpiredRecords() {
        if (!DNSResolver.getEnableCache()) {
            DNSResolver.getInstance().clear();
            return null;
        }
        CopyOnWriteArrayList<DomainRecord> result = new CopyOnWriteArrayList<>();
        try {
            // Records resolved under a different ISP are skipped even when expired. A null payload
            // fails isExpired() and is skipped too.
            String ispKey = DNSResolver.sdkStartUpISP;
            // Iterate through all cached entries and pick the expired ones.
            if (RecordStore.snapshot() != null) {                  // 获取所有域名缓存条目的集合，并遍历这些条目
                for (RecordStore.Entry e : RecordStore.snapshot().values()) {
                    if (e == null) continue;
                    // 获取每个缓存条目的记录
                    DomainRecord dnsCacheRecord = (DomainRecord) e.getPayload();
                    // Check whether the record has expired and belongs to the start-up ISP.
                    if (isExpired(dnsCacheRecord) && TextUtils.equals(ispKey, dnsCacheRecord.isp)) {      //  校验是否过期结合ISP
                        result.add(dnsCacheRecord);
                    }
                }
            }
        } catch (Error | Exception e) {
            if (Logger.IS_DEBUG) e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds one to totalLatency, averages speed with this latency and keeps the highest latency
     * seen. With speed 40 and latency 20, speed becomes 30, so each older sample halves in weight
     * per call.
     */
    @Override
    public void updateStats(DomainRecord domainModel) {
        if (domainModel == null) {
            return;
        }
        try {
            QueryStats stats = domainModel.stats;
            if (stats != null) {
                stats.totalLatency.incrementAndGet();
                stats.setSpeed((domainModel.latency + stats.getSpeed()) / 2.0F);
                stats.setLatency(Math.max(domainModel.latency, stats.getLatency()));
            }
        } catch (Error | Exception e) {
            if (Logger.IS_DEBUG) e.printStackTrace();
        }
    }

    @Override
    public void setMaxCount(int maxcount) {
        RecordStore.setCapacity(maxcount);
    }

    /**
     * put a cached dns entry.
     *
     * @param key        cache key of the entry
     * @param cacheEntry cache entry
     */
    @Override
    public void put(String key, DomainRecord cacheEntry) {
        // Check if cacheEntry is null
        if (cacheEntry == null) {
            return;
        }

        // Retrieve the cache source and check its validity
        String cacheSource = cacheEntry.source;
        // A null or empty source matches neither branch and is never stored.
        if (!TextUtils.isEmpty(cacheSource) && !TextUtils.equals(cacheSource, "localDns")) {
            // If the source is valid and not "localDns", store the cache entry
            RecordStore.put(key, cacheEntry);
            return;
        }

        // Handle the case where the cache source is "localDns"
        if (!TextUtils.isEmpty(cacheSource) && TextUtils.equals(cacheSource, "localDns")) {
            // An existing entry with a null payload or a non-localDns source blocks the write, so
            // localDns never replaces a result from another source.
            RecordStore.Entry comparison = RecordStore.get(key);
            if (comparison != null) {
                DomainRecord oldEntry = (DomainRecord) comparison.getPayload();
                if (oldEntry != null) {
                    String oldEntrySource = oldEntry.source;
                    // If old entry exists and also has "localDns" source, update with the new entry
                    if (!TextUtils.isEmpty(oldEntrySource) && TextUtils.equals(oldEntrySource, "localDns")) {
                        RecordStore.put(key, cacheEntry);
                    }
                }
            } else {
                // No old entry exists, safe to store the new entry
                RecordStore.put(key, cacheEntry);
            }
        }
    }

    /**
     * 对记录中的每个IP测速，全部完成后回调。
     *
     * @param domainModel 要测速的结果对象
     * @param callback    测速完成后的回调
     */
    public void speedTest(DomainRecord domainModel, final SpeedTestCallback callback) {
        // 如果结果对象为空，直接回调
        if (domainModel == null) {
            // Called on the caller's thread, not a pool thread.
            if (callback != null) {
                callback.onSpeedTestDone(domainModel);
            }
            return;
        }


        // 获取domainModel中的IP列表
        CopyOnWriteArrayList<IpRecord> ips = domainModel.ipList;
        // 如果没有IP，则直接返回
        if (ips == null || ips.size() < 1) {
            if (callback != null) {
                callback.onSpeedTestDone(domainModel);
            }
            return;
        }
        // Counts every task, including null entries, which still count down in finally. The
        // callback fires once, on whichever pool thread finishes last.
        final AtomicInteger pending = new AtomicInteger(domainModel.ipList.size());

        for (final IpRecord ipRecord : ips) {
            com.alibaba.pdns.pools.ProbeExecutor.get().execute(() -> {
                try {
                    // 如果IP为空，则跳过
                    if (ipRecord == null) return;
                    // 记录开始测速的时间
                    long now = System.nanoTime();
                    // 执行测速操作
                    float speed = speedProbe.probe(ipRecord.ip, DNSResolver.getSpeedPort());
                    // 如果测速结果大于-1，则表示测速成功，更新相关字段
                    if (speed > -1) {
                        ipRecord.speed = speed;
                        // speedTime is taken before probing, so it marks the probe's start.
                        ipRecord.speedTime = now;
                        // A null or non-numeric count string makes Integer.valueOf throw, and
                        // finally still counts the task down.
                        ipRecord.successCount = String.valueOf(Integer.valueOf(ipRecord.successCount) + 1);
                        ipRecord.lastSuccessTime = String.valueOf(System.currentTimeMillis());
                    } else {
                        // 如果测速失败，设置速度为不可达状态，并记录失败次数
                        ipRecord.speed = 9999.0F;
                        ipRecord.speedTime = now;
                        ipRecord.failCount = String.valueOf(Integer.valueOf(ipRecord.failCount) + 1);
                        ipRecord.lastFailTime = String.valueOf(System.currentTimeMillis());
                    }
                } finally {
                    if (pending.decrementAndGet() == 0 && callback != null) {
                        callback.onSpeedTestDone(domainModel);
                    }
                }
            });
        }
    }


    /**
     * 计算当前时间与传入纳秒时间的差值，并转换为秒数；启用不可变缓存时返回0。
     *
     * @param timeNanos 用于计算差值的时间戳，以纳秒为单位。
     * @return 当前时间与传入纳秒时间的差值，以秒为单位。
     */
    private int ageSeconds(long timeNanos) { // 定义一个私有方法，用于计算给定纳秒时间到当前时间的秒数差值
        // Truncates toward zero, so 59.9 s reads as 59. With the immutable cache on, age is always
        // 0, so no record with a non-negative TTL ever counts as expired.
        if (!DNSResolver.getImmutableCacheEnable()) return (int) ((System.nanoTime() - timeNanos) / 1e9);
        return 0;
    }
}
