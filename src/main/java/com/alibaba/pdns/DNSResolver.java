package com.alibaba.pdns;

import android.content.Context;

import app.dns.DnsResult;
import app.dns.DomainRecord;
import app.dns.IpRecord;
import app.dns.QueryStats;
import app.dns.ServerIpModel;
import app.nativeloader.NativeLoader;
import app.resolver.AsyncResolver;
import app.resolver.Resolver;
import app.resolver.TimedResolver;

import com.alibaba.pdns.cache.DnsCacheHelperImpl;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.manager.BaseDnsManager;
import com.alibaba.pdns.manager.DNSServerManager;
import com.alibaba.pdns.manager.DnsFailureTracker;
import com.alibaba.pdns.manager.FusionDnsProvider;
import com.alibaba.pdns.manager.PublicDnsProvider;
import com.alibaba.pdns.manager.RequestIdGenerator;
import com.alibaba.pdns.net.networktype.NetworkTypes;
import com.alibaba.pdns.pools.ExecutorPool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import httpdns.HttpFetcher;

/**
 * The SDK's facade: resolves host names over HTTP(S) against the configured resolver servers
 * (FusionDnsProvider when it has credentials and servers, else PublicDnsProvider when it has
 * credentials), cache first. Without either, nothing is resolved and callers fall back to their
 * own resolver.
 * <p>
 * A query walks the retry indexes of the provider's selectServer: 0 to 2 through
 * {@link AsyncResolver#resolve}, then the fallback servers (index 3) through
 * {@link AsyncResolver#resolveBackup}. A server that can't be reached or answers with a server
 * error counts a failure and is moved to the provider's health check; a server that refuses the
 * query (4xx, e.g. a wrong signature) ends the query with no answer.
 */
public class DNSResolver implements Resolver, TimedResolver {

    /**
     * Query types as sent to the servers and used in cache keys.
     */
    public static final String QTYPE_IPV4 = "1";
    public static final String QTYPE_IPV6 = "28";

    /**
     * Reasons passed to getPDnsDataAsync.
     */
    public static final int REASON_STALE = 2;
    public static final int REASON_PERSISTENT = 3;

    /**
     * Failures of one server for one domain before it is moved to the health check.
     */
    private static final int FAILURE_LIMIT = 1;
    /**
     * The retry index from which selectServer picks the fallback servers.
     */
    private static final int BACKUP_INDEX = 3;
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    /**
     * Domains refreshed at 75 % of their TTL so they never expire (see setPersistentCacheDomains).
     */
    public static Set<String> mPersistentCacheDomains = ConcurrentHashMap.newKeySet();
    /**
     * Query statistics per host.
     */
    public static final Map<String, QueryStats> statisticalMap = new ConcurrentHashMap<>();
    /**
     * The network at start-up; cached speeds are reused only for answers from the same network.
     */
    public static volatile String sdkStartUpISP = NetworkTypes.getNetworkName();
    /**
     * Address families of the device: 1 IPv4, 2 IPv6, 3 both. Picks the servers to ask.
     */
    public static volatile int addressMode = 3;
    /**
     * Server clock minus device clock, in seconds; added to the signed timestamp.
     */
    public static final AtomicLong atomicLong = new AtomicLong();

    private static volatile boolean enableCache = true;
    private static volatile boolean enableSpeedTest = true;
    private static volatile int speedPort = 80;
    private static volatile boolean immutableCacheEnable = false;
    private static volatile boolean enableIPv6 = false;
    private static volatile String schemaType = "https";
    private static volatile int timeout = 3;
    private static volatile boolean enableShort = false;
    private static volatile String ednsSubnet = "";
    private static volatile String sessionId;

    private static volatile DNSResolver instance;

    private final DnsCacheHelperImpl cache = new DnsCacheHelperImpl();
    /**
     * Keys (host_type) with a query or an insert under way, so a refresh is not started twice.
     */
    private final Set<String> inFlight = ConcurrentHashMap.newKeySet();
    private final AsyncResolver worker = new AsyncResolver() {
        @Override
        public DnsResult resolve(String key, String extInfo) throws Exception {
            return query(key, extInfo, timeout, 0, BACKUP_INDEX - 1);
        }

        @Override
        public DnsResult resolveBackup(String key, String extInfo) throws Exception {
            return query(key, extInfo, timeout, BACKUP_INDEX, BACKUP_INDEX);
        }
    };

    private DNSResolver() {
        int stack = NativeLoader.getNetworkStack();
        if (stack >= 1 && stack <= 3) {
            addressMode = stack;
        }
    }

    public static DNSResolver getInstance() {
        if (instance == null) {
            synchronized (DNSResolver.class) {
                if (instance == null) {
                    instance = new DNSResolver();
                }
            }
        }
        return instance;
    }

    /**
     * Gives the SDK the application context: the network check, the device part of request ids
     * and the start-up network come from it. Call once, before configuring the providers.
     */
    public static void init(Context context) {
        if (context != null) {
            NetworkTypes.init(context);
            RequestIdGenerator.init(context);
        }
        sdkStartUpISP = NetworkTypes.getNetworkName();
        getInstance();
        int stack = NativeLoader.getNetworkStack();
        if (stack >= 1 && stack <= 3) {
            addressMode = stack;
        }
    }

    // ===== settings =====

    public static boolean getEnableCache() {
        return enableCache;
    }

    public static void setEnableCache(boolean enable) {
        enableCache = enable;
    }

    public static boolean getEnableSpeedTest() {
        return enableSpeedTest;
    }

    /**
     * When on (the default), every answered IP is timed with a TCP connect to the speed port and
     * the cached IPs are ordered fastest first.
     */
    public static void setEnableSpeedTest(boolean enable) {
        enableSpeedTest = enable;
    }

    public static int getSpeedPort() {
        return speedPort;
    }

    public static void setSpeedPort(int port) {
        speedPort = port;
    }

    public static boolean getImmutableCacheEnable() {
        return immutableCacheEnable;
    }

    /**
     * When on, cached records never age, so they never expire.
     */
    public static void setImmutableCacheEnable(boolean enable) {
        immutableCacheEnable = enable;
    }

    public static boolean getEnableIPv6() {
        return enableIPv6;
    }

    /**
     * When on and the device has both families, the first attempt goes to an IPv6 server.
     */
    public static void setEnableIPv6(boolean enable) {
        enableIPv6 = enable;
    }

    public static String getSchemaType() {
        return schemaType;
    }

    /**
     * "https" (the default) or "http"; anything else is ignored.
     */
    public static void setSchemaType(String schema) {
        if ("http".equals(schema) || "https".equals(schema)) {
            schemaType = schema;
        }
    }

    /**
     * Seconds a server gets to connect and to answer.
     */
    public static int getTimeout() {
        return timeout;
    }

    public static void setTimeout(int seconds) {
        if (seconds > 0) {
            timeout = seconds;
        }
    }

    public static String getSessionId() {
        if (sessionId == null) {
            synchronized (DNSResolver.class) {
                if (sessionId == null) {
                    sessionId = RequestIdGenerator.nextRequestId();
                }
            }
        }
        return sessionId;
    }

    public static boolean getEnableShort() {
        return enableShort;
    }

    /**
     * Asks the servers for the short answer form (a bare list of IPs, without TTLs).
     */
    public static void setEnableShort(boolean enable) {
        enableShort = enable;
    }

    public static String getEdnsSubnet() {
        return ednsSubnet;
    }

    /**
     * Client subnet passed to the servers (e.g. "1.2.3.0/24"); null or "" sends none.
     */
    public static void setEdnsSubnet(String subnet) {
        ednsSubnet = subnet == null ? "" : subnet;
    }

    public static void setPersistentCacheDomains(Collection<String> domains) {
        Set<String> set = ConcurrentHashMap.newKeySet();
        if (domains != null) {
            for (String d : domains) {
                if (d != null && !d.isEmpty()) {
                    set.add(d);
                }
            }
        }
        mPersistentCacheDomains = set;
    }

    /**
     * Most records the cache holds; the least recently used go first.
     */
    public void setMaxCacheSize(int maxCount) {
        cache.setMaxCount(maxCount);
    }

    public static void setLogEnabled(boolean enable) {
        Logger.IS_DEBUG = enable;
    }

    // ===== resolving =====

    /**
     * Cached IPv4 addresses of the host, best first; null on a miss. With allowStale an expired
     * record is still returned (and refreshed in the background).
     */
    public String[] getIpv4ByHostFromCache(String host, boolean allowStale) {
        return ips(cached(host, QTYPE_IPV4, allowStale));
    }

    public String[] getIpv6ByHostFromCache(String host, boolean allowStale) {
        return ips(cached(host, QTYPE_IPV6, allowStale));
    }

    /**
     * IPv4 addresses of the host, best first: from the cache, else asked of the servers; null
     * when there is no answer.
     */
    public String[] getIPsV4ByHost(String host) {
        return ips(resolve(host, "false"));
    }

    public String[] getIPsV6ByHost(String host) {
        return ips(resolve(host, "true"));
    }

    /**
     * Resolves A records, or AAAA records when ipv6enable is "true"; cache first.
     */
    @Override
    public DnsResult resolve(String hostname, String ipv6enable) {
        return resolve(hostname, ipv6enable, timeout);
    }

    /**
     * As {@link #resolve(String, String)}, with dnsTimeout seconds for each server.
     */
    @Override
    public DnsResult resolve(String hostname, String ipv6enable, int dnsTimeout) {
        if (hostname == null || hostname.isEmpty()) {
            return null;
        }
        String qtype = Boolean.parseBoolean(ipv6enable) ? QTYPE_IPV6 : QTYPE_IPV4;
        if (isIpLiteral(hostname)) {
            return literal(hostname, qtype);
        }
        DomainRecord record = cached(hostname, qtype, false);
        if (record != null) {
            return fromRecord(record);
        }
        DnsResult result;
        try {
            result = query(hostname, qtype, dnsTimeout > 0 ? dnsTimeout : timeout, 0, BACKUP_INDEX - 1);
            if (result == null) {
                result = query(hostname, qtype, dnsTimeout > 0 ? dnsTimeout : timeout, BACKUP_INDEX, BACKUP_INDEX);
            }
        } catch (Exception e) {
            HttpDnsLog.d("resolve " + hostname + ": " + e.getMessage());
            return null;
        }
        if (result != null) {
            store(result);
        }
        return result;
    }

    /**
     * Re-resolves host in the background and caches the answer; does nothing while a query for
     * the same host and type is under way.
     *
     * @param reason REASON_STALE (expired or near expiry) or REASON_PERSISTENT (75 % refresh)
     */
    public void getPDnsDataAsync(final String host, final String qtype, final int reason) {
        if (host == null || qtype == null) {
            return;
        }
        final String key = host + "_" + qtype;
        if (!inFlight.add(key)) {
            return;
        }
        try {
            ExecutorPool.getInstance().execute(() -> {
                try {
                    HttpDnsLog.d("refresh " + key + " (reason " + reason + ")");
                    DnsResult result = null;
                    try {
                        result = worker.resolve(host, qtype);
                        if (result == null) {
                            result = worker.resolveBackup(host, qtype);
                        }
                    } catch (Exception e) {
                        HttpDnsLog.d("refresh " + key + ": " + e.getMessage());
                    }
                    if (result != null && enableCache) {
                        cache.insert(result);
                    }
                } finally {
                    inFlight.remove(key);
                }
            });
        } catch (RuntimeException e) {
            inFlight.remove(key);
        }
    }

    /**
     * Empties the cache and the statistics.
     */
    public void clear() {
        cache.clearRecords();
        cache.clearStatistics();
    }

    private DomainRecord cached(String host, String qtype, boolean allowStale) {
        if (host == null || !enableCache) {
            return null;
        }
        DomainRecord record = cache.lookup(NetworkTypes.getNetworkName(), host, qtype, allowStale);
        if (record == null || record.ipList == null || record.ipList.isEmpty()) {
            return null;
        }
        stats(host).cacheHitCount.incrementAndGet();
        return record;
    }

    private void store(DnsResult result) {
        if (!enableCache) {
            return;
        }
        String key = result.host + "_" + result.queryType;
        boolean mine = inFlight.add(key);
        try {
            DomainRecord record = cache.insert(result);
            cache.updateStats(record);
        } finally {
            if (mine) {
                inFlight.remove(key);
            }
        }
    }

    /**
     * Asks the servers of the current provider, retry index from..to, each server at most once.
     *
     * @return the answer (possibly without IPs), or null when no server answered
     * @throws Exception when a server refused the query
     */
    private DnsResult query(String host, String qtype, int timeoutSec, int from, int to) throws Exception {
        if (host == null || host.isEmpty() || qtype == null) {
            return null;
        }
        if (!DNSServerManager.instance().isAllowed(host)) {
            HttpDnsLog.d(host + " is not allowed by the config");
            return null;
        }
        if (!NetworkTypes.NetworkChecker.isNetworkAvailable()) {
            HttpDnsLog.d("resolve " + host + ": no network");
            return null;
        }
        BaseDnsManager provider = provider();
        if (provider == null) {
            return null;
        }
        String source = provider.getSource();
        QueryStats stats = stats(host);
        List<ServerIpModel> tried = new ArrayList<>();
        for (int index = from; index <= to; index++) {
            Map<String, Object> params = provider.buildServerParams(index);
            if (params == null) {
                continue;
            }
            ServerIpModel server = (ServerIpModel) params.get("DNSServerIPModel");
            if (server == null || server.ip == null || tried.contains(server)) {
                continue;
            }
            tried.add(server);
            String url = params.get("URL") + provider.buildQueryUrl(host, qtype);
            QueryStats.totalRequests.incrementAndGet();
            stats.lastQueryTime.set(System.currentTimeMillis());
            long start = System.nanoTime();
            try {
                HttpFetcher.Response response = HttpFetcher.getInstance().get(url, timeoutSec * 1000);
                float latency = (System.nanoTime() - start) / 1e6f;
                QueryStats.totalResponses.incrementAndGet();
                if (response.date > 0) {
                    atomicLong.set((response.date - System.currentTimeMillis()) / 1000);
                }
                if (response.code == HttpURLConnection.HTTP_OK) {
                    DnsResult result = parse(response.body, host, qtype);
                    result.source = source;
                    result.logIp = server.ip;
                    result.latency = latency;
                    result.isp = NetworkTypes.getNetworkName();
                    result.stats = stats;
                    server.srtt = server.srtt == 0 ? latency : (server.srtt * 7 + latency) / 8;
                    stats.successCount.incrementAndGet();
                    stats.lastResponseTime.set(System.currentTimeMillis());
                    DnsFailureTracker.getInstance().clearFailure(source, host, server.ip);
                    return result;
                }
                if (response.code >= 400 && response.code < 500) {
                    stats.failureCount.incrementAndGet();
                    throw new Exception("Server " + server.ip + " refused the query: HTTP " + response.code + " " + response.body);
                }
                HttpDnsLog.d("server " + server.ip + " answered HTTP " + response.code);
            } catch (IOException e) {
                HttpDnsLog.d("server " + server.ip + " failed: " + e.getMessage());
                stats.timeoutCount.incrementAndGet();
            }
            stats.failureCount.incrementAndGet();
            stats.lastErrorTime.set(System.currentTimeMillis());
            stats.retryCount.incrementAndGet();
            DnsFailureTracker tracker = DnsFailureTracker.getInstance();
            tracker.recordFailure(source, host, server.ip);
            server.setLastFailedTime(System.currentTimeMillis());
            if (tracker.isFailureThresholdReached(source, host, server.ip, FAILURE_LIMIT)) {
                provider.moveToHealthCheck(server);
                tracker.clearFailure(source, host, server.ip);
            }
        }
        return null;
    }

    /**
     * FusionDnsProvider when enabled and available, else PublicDnsProvider when available.
     */
    private static BaseDnsManager provider() {
        FusionDnsProvider fusion = FusionDnsProvider.getInstance();
        if (fusion.isEnabled() && fusion.isAvailable()) {
            return fusion;
        }
        PublicDnsProvider pub = PublicDnsProvider.getInstance();
        if (pub.isAvailable()) {
            return pub;
        }
        return null;
    }

    /**
     * Reads a DoH JSON answer ({"Status":0,"Answer":[{"name","type","TTL","data"}]}), or the
     * short form (["1.2.3.4",...]). Only answers of the asked type that are IP literals are taken.
     */
    static DnsResult parse(String body, String host, String qtype) throws Exception {
        DnsResult result = new DnsResult();
        result.host = host;
        result.queryType = qtype;
        List<DnsResult.IpEntry> entries = new ArrayList<>();
        String text = body == null ? "" : body.trim();
        int type = Integer.parseInt(qtype);
        if (text.startsWith("[")) {
            JSONArray list = new JSONArray(text);
            for (int i = 0; i < list.length(); i++) {
                add(entries, list.optString(i), 0, type);
            }
        } else {
            JSONObject json = new JSONObject(text);
            int status = json.optInt("Status", 0);
            if (status != 0) {
                result.errorCode = String.valueOf(status);
            }
            JSONArray answers = json.optJSONArray("Answer");
            for (int i = 0; answers != null && i < answers.length(); i++) {
                JSONObject answer = answers.optJSONObject(i);
                if (answer != null && answer.optInt("type") == type) {
                    add(entries, answer.optString("data"), answer.optInt("TTL"), type);
                }
            }
        }
        for (DnsResult.IpEntry entry : entries) {
            result.ttl = Math.max(result.ttl, entry.ttl);
        }
        result.ips = entries.toArray(new DnsResult.IpEntry[0]);
        return result;
    }

    private static void add(List<DnsResult.IpEntry> entries, String ip, int ttl, int type) {
        if (ip == null || !isIpLiteral(ip) || (type == 1) != IPV4.matcher(ip).matches()) {
            return;
        }
        DnsResult.IpEntry entry = new DnsResult.IpEntry();
        entry.ip = ip;
        entry.ttl = ttl;
        entry.type = String.valueOf(type);
        entries.add(entry);
    }

    private static boolean isIpLiteral(String host) {
        return IPV4.matcher(host).matches() || (host.indexOf(':') >= 0 && host.matches("\\[?[0-9a-fA-F:.]+]?"));
    }

    private static DnsResult literal(String host, String qtype) {
        DnsResult result = new DnsResult();
        result.host = host;
        result.queryType = qtype;
        DnsResult.IpEntry entry = new DnsResult.IpEntry();
        entry.ip = host;
        result.ips = (IPV4.matcher(host).matches() == QTYPE_IPV4.equals(qtype))
                ? new DnsResult.IpEntry[]{entry} : new DnsResult.IpEntry[0];
        return result;
    }

    private static DnsResult fromRecord(DomainRecord record) {
        DnsResult result = new DnsResult();
        result.fromCache = true;
        result.host = record.host;
        result.queryType = record.queryType;
        result.isp = record.isp;
        result.source = record.source;
        result.logIp = record.logIp;
        result.latency = record.latency;
        result.stats = record.stats;
        result.ttl = record.ttl;
        List<DnsResult.IpEntry> entries = new ArrayList<>();
        for (IpRecord ip : record.ipList) {
            DnsResult.IpEntry entry = new DnsResult.IpEntry();
            entry.ip = ip.ip;
            entry.ttl = ip.ttl;
            entry.tag = ip.tag;
            entry.type = record.queryType;
            entries.add(entry);
        }
        result.ips = entries.toArray(new DnsResult.IpEntry[0]);
        return result;
    }

    private static String[] ips(DomainRecord record) {
        return record == null ? null : ips(fromRecord(record));
    }

    private static String[] ips(DnsResult result) {
        if (result == null || result.ips == null || result.ips.length == 0) {
            return null;
        }
        List<String> ips = new ArrayList<>();
        for (DnsResult.IpEntry entry : result.ips) {
            if (entry != null && entry.ip != null && !entry.ip.isEmpty()) {
                ips.add(entry.ip);
            }
        }
        return ips.isEmpty() ? null : ips.toArray(new String[0]);
    }

    private static QueryStats stats(String host) {
        QueryStats stats = statisticalMap.get(host);
        if (stats == null) {
            stats = new QueryStats();
            stats.setHost(host);
            QueryStats prior = statisticalMap.putIfAbsent(host, stats);
            if (prior != null) {
                stats = prior;
            }
        }
        return stats;
    }
}
