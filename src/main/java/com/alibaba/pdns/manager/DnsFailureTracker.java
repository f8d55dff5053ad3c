package com.alibaba.pdns.manager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * DNS 解析失败追踪器
 * <p>
 * 功能：
 * 1. 记录每个 source+domain+ip 组合的失败次数
 * 2. 提供失败检测与恢复机制
 * 3. 自动清理过期记录（超过60秒无新失败）
 */
public class DnsFailureTracker {

    // 单例实例
    private static volatile DnsFailureTracker instance;

    // 自动清理配置
    private static final long ENTRY_TTL_MILLIS = 60000L;  // 60秒无新失败自动删除

    private static final long CLEANUP_INTERVAL_MILLIS = 30000L;  // 清理线程 30秒 执行一次

    // 失败记录存储 <sourceDomainIpKey, FailureRecord>
    private final ConcurrentHashMap<String, FailureRecord> failureRecords = new ConcurrentHashMap<>();

    /**
     * 构建复合 key
     *
     * @param source 来源标识 (如 "g")
     * @param domain 域名
     * @param ip     IP 地址
     * @return 复合 key
     */
    private String buildKey(String source, String domain, String ip) {
        // A null domain or source becomes the text "null" in the key.
        return source + ":" + domain + ":" + ip;
    }

    /**
     * 单例获取
     */
    public static DnsFailureTracker getInstance() {
        // Double-checked locking on a volatile field. The constructor starts the cleanup thread,
        // so only one thread is started per class load.
        if (instance == null) {
            synchronized (DnsFailureTracker.class) {
                if (instance == null) {
                    instance = new DnsFailureTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造函数 - 启动清理线程
     */
    private DnsFailureTracker() {

        startCleanupThread();
    }

    /**
     * 失败记录
     */
    private static class FailureRecord {
        /**
         * Volatile so the cleanup thread sees the latest time. Increments happen under the
         * record's lock in recordFailure.
         */
        volatile int count;              // 失败次数
        volatile long lastFailureTime;   // 上次失败时间

        FailureRecord(int count) {
            this.count = count;
            this.lastFailureTime = System.currentTimeMillis();
        }

        void increment() {
            this.count++;
            this.lastFailureTime = System.currentTimeMillis();
        }
    }

    /**
     * 清除失败记录
     *
     * @param source 来源标识 (如 "g")
     * @param domain    域名
     * @param ip        IP地址（当前正在使用的 IP）
     */
    public void clearFailure(String source, String domain, String ip) {
        removeRecord(source, domain, ip);

    }

    /**
     * 删除指定记录
     */
    public void removeRecord(String source, String domain, String ip) {
        // A null source or empty ip is ignored. ip itself must be non-null.
        if (source == null || ip.length() == 0) {
            return;
        }
        String key = buildKey(source, domain,ip);
        failureRecords.remove(key);
    }

    /**
     * 判断失败次数是否达到指定阈值
     * 用于在多个 IP 的情况下，判断当前 IP 是否连续失败达到阈值
     *
     * @param source   来源标识 (如 "g")
     * @param domain    域名
     * @param currentIp 当前 IP
     * @param limit     解析失败阈值 0: 直接触发 rebound 1-N: 连续失败多少次后才 rebound
     * @return true=达到阈值 false=未达到阈值
     */
    public boolean isFailureThresholdReached(String source, String domain, String currentIp, int limit) {
        // 无效的 IP 不触发 rebound
        if (source == null || currentIp.length() == 0) {
            return false;
        }

        // 特殊情况：limit == 0 不需要判断，直接返回 true
        if (limit == 0) {
            // Returns true before any lookup, even when no failure was recorded. Example with
            // limit 2: after one recorded failure the result is false, after two it is true.
            return true;
        }

        // 检查当前 IP 的失败记录
        String key = buildKey(source, domain, currentIp);
        FailureRecord record = failureRecords.get(key);

        // 如果存在失败记录且次数达到阈值，返回 true
        return record != null && record.count >= limit;

    }

    // ===== 自动清理机制 =====

    /**
     * 启动清理线程
     */
    private void startCleanupThread() {
        // Daemon thread, so it doesn't keep the process alive. Because the sweep runs every 30 s,
        // an entry can survive up to about 90 s after its last failure.
        Thread cleanupThread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(CLEANUP_INTERVAL_MILLIS);
                    purgeExpired();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }, "DNSFailureTracker-Cleanup");
        cleanupThread.setDaemon(true);
        cleanupThread.start();
    }

    /**
     * 清理过期条目（超过60秒无新失败）
     */
    private void purgeExpired() {
        long now = System.currentTimeMillis();
        long expireThreshold = now - ENTRY_TTL_MILLIS;
        // ConcurrentHashMap iterators are weakly consistent and support remove, so sweeping
        // alongside recordFailure doesn't throw.
        java.util.Iterator<java.util.Map.Entry<String, FailureRecord>> iterator = failureRecords.entrySet().iterator();
        while (iterator.hasNext()) {
            java.util.Map.Entry<String, FailureRecord> entry = iterator.next();
            if (entry.getValue().lastFailureTime < expireThreshold) {
                iterator.remove();

            }
        }

    }

    /**
     * 记录失败（增加失败次数）
     *
     * @param source   来源标识 (如 "g")
     * @param domain    域名
     * @param ip        IP地址
     */
    public void recordFailure(String source, String domain, String ip) {
        if (source == null || ip.length() == 0) {
            return;
        }

        String key = buildKey(source, domain, ip);
        // The first failure inserts a record with count 1 atomically. Later failures increment the
        // existing record instead.
        FailureRecord record = failureRecords.putIfAbsent(key, new FailureRecord(1));
        if (record != null) {
            synchronized (record) {
                record.increment();
            }
        }

    }

}
