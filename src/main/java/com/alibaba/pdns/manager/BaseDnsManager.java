/*
 * Keeps DNS servers in configured, alive and health-check lists for each of IPv4, IPv6 and
 * fallback, and moves them between these lists. selectServer picks a family from the retry count
 * and DNSResolver.addressMode and returns the head of that alive list; moveToHealthCheck shifts a
 * failing server into its health-check list. After startHealthCheckScheduler has run,
 * performHealthCheck probes the health-check lists through DnsHealthChecker, and a successful
 * probe puts the server back at the front of its alive list. Both kinds of move run on one
 * single-thread executor, so they apply one at a time in submission order.
 */
package com.alibaba.pdns.manager;

import app.dns.ServerIpModel;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.ParamValidator;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.net.networktype.NetworkTypes;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BaseDnsManager implements DnsProvider, ConfigSource {

    // ===== 公共 DNS 服务器默认配置 =====
    protected static final String PRIMARY_IPV4 = "223.5.5.5";
    protected static final String SECONDARY_IPV4 = "223.6.6.6";
    protected static final String DNS_HOSTNAME = "dns.alidns.com";
    protected static final String PRIMARY_IPV6 = "[2400:3200::1]";
    protected static final String SECONDARY_IPV6 = "[2400:3200:baba::1]";

    /**
     * Retry index at which selectServer stops following the address mode: from index 3 on it uses
     * fallback servers, or IPv4 servers if no fallback server is alive.
     */
    private static int FAILURE_THRESHOLD = 3; // 重试次数阈值

    /**
     * Values of ServerIpModel.type that route a server to the IPv4 or IPv6 lists in
     * moveToHealthCheck and applyProbeResult; any other type, this host type included, goes to the
     * fallback lists.
     */
    public static final String TEMP_IPV4_TYPE = "temp_ipv4";
    public static final String TEMP_IPV6_TYPE = "temp_ipv6";
    public static final String TEMP_HOST_TYPE = "temp_host";


    protected String[] primaryServers; //默认主服务IP
    protected String[] secondaryServers;//默认第二个服务ip
    protected String[] fallbackServers;//返回的默认ip
    private ScheduledExecutorService healthCheckScheduler;
    protected String accountId;

    protected String secretId;
    protected String secretKey;
    protected double successRate;


    public CopyOnWriteArrayList<ServerIpModel> pendingIpv4Servers = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ServerIpModel> pendingIpv6Servers = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ServerIpModel> disabledIpv4Servers = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ServerIpModel> disabledIpv6Servers = new CopyOnWriteArrayList<>();

    /**
     * The configured lists are what resetAliveServers copies from, and hasConfiguredServers only
     * looks at these.
     */
    public CopyOnWriteArrayList<ServerIpModel> configuredIpv4Servers = new CopyOnWriteArrayList<>();//客户配置的ip列表
    public CopyOnWriteArrayList<ServerIpModel> configuredIpv6Servers = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ServerIpModel> configuredFallbackServers = new CopyOnWriteArrayList<>();

    /**
     * selectServer hands out element 0 of these lists; a server leaves through moveToHealthCheck
     * and comes back at index 0 after a successful probe.
     */
    public CopyOnWriteArrayList<ServerIpModel> aliveIpv4Servers = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ServerIpModel> aliveIpv6Servers = new CopyOnWriteArrayList<>();//正常ip列表
    public CopyOnWriteArrayList<ServerIpModel> aliveFallbackServers = new CopyOnWriteArrayList<>();
    //熔断列表
    public CopyOnWriteArrayList<ServerIpModel> healthCheckIpv4Servers = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ServerIpModel> healthCheckIpv6Servers = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ServerIpModel> healthCheckFallbackServers = new CopyOnWriteArrayList<>();

    /**
     * Single worker thread that carries out the list moves and counter updates from
     * moveToHealthCheck and applyProbeResult, so a removal and its matching add are never
     * interleaved with another such change.
     */
    private final ExecutorService stateExecutor = Executors.newSingleThreadExecutor();

    /**
     * Time of the last server hand-out in System.nanoTime units; selectFirstServer sets it and
     * isLastCheckStale measures from it.
     */
    public long lastCheckNanos = 0;

    public boolean healthCheckEnabled = true;
    protected int checkIntervalSeconds = 60; // 默认 60 秒

    public boolean forceRefresh = false;

    public interface ResultCallback {
        void onResult(boolean success, Exception error);
    }

    /**
     * Field initializers run before this body, so the configured lists are still empty here and
     * the alive lists start empty; they stay empty until resetAliveServers runs again after the
     * configured lists are filled, or the alive lists are set directly.
     */
    public BaseDnsManager() {
        resetAliveServers();
    }

    /**
     * Runs on the scheduler thread and only starts probes; their results arrive later through
     * applyProbeResult. The round is skipped when the network is down.
     */
    private void performHealthCheck() {
        if (!NetworkTypes.NetworkChecker.isNetworkAvailable()) {
            HttpDnsLog.d("[熔断系统] performHealthCheck:Please check the network and use it after confirming it is normal!");
            return;
        }
        // No probes until DnsHealthChecker has an auth token, which each probe passes to its
        // provider to build the query.
        if (DnsHealthChecker.getInstance().getAuthToken() == null || DnsHealthChecker.getInstance().getAuthToken().isEmpty()) {
            return;
        }

        // The copies fix the set probed this round, even while results move servers out of the
        // health-check lists or setters replace them.
        CopyOnWriteArrayList<ServerIpModel> v4 = new CopyOnWriteArrayList<>(healthCheckIpv4Servers);
        CopyOnWriteArrayList<ServerIpModel> v6 = new CopyOnWriteArrayList<>(healthCheckIpv6Servers);
        CopyOnWriteArrayList<ServerIpModel> fb = new CopyOnWriteArrayList<>(healthCheckFallbackServers);

        // Fallback servers are probed with type 1 in every mode; a mode other than 1, 2 or 3
        // probes nothing this round.
        int mode = DNSResolver.addressMode;

        // 根据 addressMode 探测熔断列表中的节点
        if (mode == 1) {//IPv4 模式
            probeServers(v4, 1);
            probeServers(fb, 1);
        } else if (mode == 2) {//IPv6 模式
            probeServers(v6, 28);
            probeServers(fb, 1);
        } else if (mode == 3) {//自动模式
            probeServers(v4, 1);
            probeServers(v6, 28);
            probeServers(fb, 1);
        }


    }

    // ===== 公共 Setter 方法 =====
    public void setSecretId(String key) {
        this.secretId = key;
    }

    public void setSecretKey(String key) {
        this.secretKey = key;
    }


    // ===== Getter & Setter =====

    public void setAliveFallbackServers(CopyOnWriteArrayList<ServerIpModel> models) {
        // Replaces the list object itself; stateExecutor tasks and selections read the field when
        // they run, so they use the new list, while a health-check round that already copied keeps
        // the old contents.
        this.aliveFallbackServers = models;
    }

    public void setAliveIpv4Servers(CopyOnWriteArrayList<ServerIpModel> models) {
        this.aliveIpv4Servers = models;
    }

    public void setAliveIpv6Servers(CopyOnWriteArrayList<ServerIpModel> models) {
        this.aliveIpv6Servers = models;
    }

    public void setHealthCheckFallbackServers(CopyOnWriteArrayList<ServerIpModel> models) {
        this.healthCheckFallbackServers = models;
    }

    public void setHealthCheckIpv4Servers(CopyOnWriteArrayList<ServerIpModel> models) {
        this.healthCheckIpv4Servers = models;
    }

    public void setHealthCheckIpv6Servers(CopyOnWriteArrayList<ServerIpModel> models) {
        this.healthCheckIpv6Servers = models;
    }

    public CopyOnWriteArrayList<ServerIpModel> getAliveFallbackServers() {
        // Getters hand back the live list, not a copy, so changes made through them alter what
        // selectServer sees.
        return aliveFallbackServers;
    }

    public CopyOnWriteArrayList<ServerIpModel> getAliveIpv4Servers() {
        return aliveIpv4Servers;
    }

    public CopyOnWriteArrayList<ServerIpModel> getAliveIpv6Servers() {
        return aliveIpv6Servers;
    }

    public CopyOnWriteArrayList<ServerIpModel> getHealthCheckFallbackServers() {
        return healthCheckFallbackServers;
    }

    public CopyOnWriteArrayList<ServerIpModel> getHealthCheckIpv4Servers() {
        return healthCheckIpv4Servers;
    }

    public CopyOnWriteArrayList<ServerIpModel> getHealthCheckIpv6Servers() {
        return healthCheckIpv6Servers;
    }

    public CopyOnWriteArrayList<ServerIpModel> getConfiguredFallbackServers() {
        return configuredFallbackServers;
    }

    public CopyOnWriteArrayList<ServerIpModel> getConfiguredIpv4Servers() {
        return configuredIpv4Servers;
    }

    public CopyOnWriteArrayList<ServerIpModel> getConfiguredIpv6Servers() {
        return configuredIpv6Servers;
    }

    /**
     * Seconds since lastCheckNanos, truncated to int, compared with a fixed 70: 70.9 s gives 70
     * and is not stale, 71.2 s gives 71 and is.
     */
    public boolean isLastCheckStale() {
        int intervalSec = 70;
        double elapsed = (System.nanoTime() - lastCheckNanos) / 1E9;
        return (int) elapsed > intervalSec;
    }


    /**
     * addAll copies references, so the counters reset below are on the same objects the configured
     * lists hold. Health-check lists are left untouched, so a server already in one can end up in
     * both its health-check and alive lists.
     */
    public void resetAliveServers() {
        aliveIpv4Servers.clear();
        aliveIpv4Servers.addAll(configuredIpv4Servers);

        aliveIpv6Servers.clear();
        aliveIpv6Servers.addAll(configuredIpv6Servers);

        aliveFallbackServers.clear();
        aliveFallbackServers.addAll(configuredFallbackServers);

        //  重置所有 server 的健康状态
        resetServerState(aliveIpv4Servers);
        resetServerState(aliveIpv6Servers);
        resetServerState(aliveFallbackServers);
    }


    /**
     * A second call does nothing once the scheduler exists. The first check runs at once, and each
     * next one starts 60 seconds after the previous run ends.
     */
    protected void startHealthCheckScheduler() {
        if (healthCheckScheduler != null) return;

        healthCheckScheduler = Executors.newScheduledThreadPool(1);
        // 初始延迟 0 秒，之后固定间隔
        healthCheckScheduler.scheduleWithFixedDelay(
                this::performHealthCheck,
                0,
                60,
                TimeUnit.SECONDS
        );
        HttpDnsLog.d("[熔断系统] 健康检查定时器已启动，间隔60s");
    }

    // ========== 工具方法：重置 ServerIpModel 状态 ==========
    private void resetServerState(CopyOnWriteArrayList<ServerIpModel> servers) {
        for (ServerIpModel s : servers) {
            s.alive = true;
            s.consecutiveFailureCount = 0;
            s.consecutiveSuccessCount = 0;
        }
    }


    public void setAccountId(String id) {
        this.accountId = id;
    }


    @Override
    public boolean hasConfiguredServers() {
        // True when any one configured list is non-empty, whatever the address mode.
        return configuredIpv4Servers.size() > 0 ||
                configuredIpv6Servers.size() > 0 ||
                configuredFallbackServers.size() > 0;
    }

    @Override
    public boolean isAvailable() {
        // Needs all three credentials and at least one configured server.
        return hasCredentials() && hasConfiguredServers();
    }

    // ========== 统一 Getter ==========
    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Names this provider to the config loader: its source tag.
     */
    @Override
    public String providerName() {
        return getSource();
    }

    /**
     * The key the config payload is decrypted with: this provider's AccessKey secret.
     */
    @Override
    public String configKey() {
        return getSecretKey();
    }


    @Override
    public boolean hasCredentials() {
        // Account id, secret id and secret key must each be non-null and non-empty.
        if (accountId == null || accountId.isEmpty()) {
            return false;
        }
        if (secretId == null || secretId.isEmpty()) {
            return false;
        }
        return secretKey != null && !secretKey.isEmpty();
    }

    @Override
    public boolean hasAliveServers() {
        boolean ipv4Empty = aliveIpv4Servers.isEmpty();
        boolean ipv6Empty = aliveIpv6Servers.isEmpty();
        boolean fallbackEmpty = aliveFallbackServers.isEmpty();

        // A live fallback server satisfies every mode. IPv6 servers only count in mode 2, and in
        // mode 3 with IPv6 enabled; for example mode 1 with only IPv6 servers alive gives false.
        switch (DNSResolver.addressMode) {
            case 1: // IPv4 only
                return !ipv4Empty || !fallbackEmpty;
            case 2: // IPv6 only
                return !ipv6Empty || !fallbackEmpty;
            case 3: // Auto (IPv4 + IPv6)
                if (DNSResolver.getEnableIPv6()) {
                    // 开启 IPv6：IPv4/IPv6/兜底 任意一个可用即返回 true
                    return !ipv6Empty || !ipv4Empty || !fallbackEmpty;
                } else {
                    // 未开启 IPv6：只检查 IPv4 / 兜底
                    return !ipv4Empty || !fallbackEmpty;
                }
            default:
                // 其他模式：至少 IPv4 或 兜底 有一个可用即可返回 true
                return !ipv4Empty || !fallbackEmpty;
        }
    }

    /**
     * 熔断 ip 并启动探测
     */
    public void moveToHealthCheck(final ServerIpModel server) {
        if (server == null) return;

        stateExecutor.execute(() -> {
            // 根据类型找到对应的 alive 列表
            CopyOnWriteArrayList<ServerIpModel> aliveList;
            CopyOnWriteArrayList<ServerIpModel> healthList;
            switch (server.type) {
                case BaseDnsManager.TEMP_IPV4_TYPE:
                    aliveList = aliveIpv4Servers;
                    healthList = healthCheckIpv4Servers;
                    break;
                case BaseDnsManager.TEMP_IPV6_TYPE:
                    aliveList = aliveIpv6Servers;
                    healthList = healthCheckIpv6Servers;
                    break;
                default:
                    aliveList = aliveFallbackServers;
                    healthList = healthCheckFallbackServers;
                    break;
            }
            boolean removed = aliveList.remove(server);
            // 移除并进入 healthCheckList
            HttpDnsLog.d("尝试移除 " + server.ip + ", 结果: " + removed);
            if (!removed) {
                HttpDnsLog.d("尝试移除失败: " + server.ip + " 列表: " + aliveList);
                for (ServerIpModel s : aliveList) {
                    HttpDnsLog.d("尝试移除失败列表: " + s.ip);
                }
                return;
            }

            // The contains check keeps a server from being listed twice in one health-check list.
            if (!healthList.contains(server)) {
                boolean added = healthList.add(server);
                HttpDnsLog.d("尝试添加 " + server.ip + ", 结果: " + added);
            }

            HttpDnsLog.d("[熔断系统] 熔断: " + server.ip + " 已移入 healthCheckList");
        });
    }

    // 根据协议类型选择一个可用的服务器
    private ServerIpModel selectServerForType(int type) {
        // 1: IPv4，28: IPv6，其他: 兜底
        CopyOnWriteArrayList<ServerIpModel> aliveList;
        // Type 0, which selectServer uses for fallback, and any value other than 1 or 28 map to
        // the fallback list.
        switch (type) {
            case 1:
                aliveList = aliveIpv4Servers;
                break;
            case 28:
                aliveList = aliveIpv6Servers;
                break;
            default:
                aliveList = aliveFallbackServers;
                break;
        }

        // An empty list yields null without touching lastCheckNanos.
        if (aliveList.isEmpty()) {
            HttpDnsLog.d("[熔断系统] getServerIPWithType: " + type + "无可用节点");
            // 找不到可用服务器，返回 null
            return null;
        }

        return selectFirstServer(aliveList);
    }

    /**
     * 批量探测指定列表的所有 ServerIpModel
     */
    private void probeServers(CopyOnWriteArrayList<ServerIpModel> list, final int type) {
        // Each probe runs asynchronously and its result is filed by server.type, so a server
        // probed from the fallback list returns to whichever alive list its type names.
        for (final ServerIpModel server : list) {
            // The callback runs on a probe thread and only hands off to applyProbeResult, which
            // applies the change on stateExecutor.
            DnsHealthChecker.getInstance().probe(server, type, (success, rtt) -> {
                applyProbeResult(server, success, rtt, server.type);
            });
        }
    }

    /**
     * 统一处理探测结果，并在 stateExecutor 中修改状态
     */
    private void applyProbeResult(final ServerIpModel server, final boolean success,
                                  final long rtt, final String listType) {
        // A single success is enough, since the streak check below holds after any increment. On
        // failure the server stays in its health-check list with a longer failure streak and is
        // probed again next round.
        stateExecutor.execute(() -> {
            if (success) {
                server.consecutiveSuccessCount++;
                server.consecutiveFailureCount = 0;

                if (server.consecutiveSuccessCount >= 1) {
                    CopyOnWriteArrayList<ServerIpModel> healthList;
                    CopyOnWriteArrayList<ServerIpModel> aliveList;

                    switch (listType) {
                        case BaseDnsManager.TEMP_IPV4_TYPE:
                            healthList = healthCheckIpv4Servers;
                            aliveList = aliveIpv4Servers;
                            break;
                        case BaseDnsManager.TEMP_IPV6_TYPE:
                            healthList = healthCheckIpv6Servers;
                            aliveList = aliveIpv6Servers;
                            break;
                        default:
                            healthList = healthCheckFallbackServers;
                            aliveList = aliveFallbackServers;
                            break;
                    }
                    // Removal from the health-check list comes first; inserting at index 0 makes
                    // the recovered server the next one selectFirstServer returns for its family.
                    healthList.remove(server);
                    if (!aliveList.contains(server)) {
                        aliveList.add(0, server);
                    }

                    server.alive = true;
                    // Streak and srtt start again from zero for the recovered server.
                    server.consecutiveSuccessCount = 0;
                    server.srtt = 0; // 重置 RTT 统计
                    HttpDnsLog.d("[熔断系统] 恢复: " + server.ip + " 已重新加入 aliveList");
                }

            } else {
                // 探测失败
                server.consecutiveSuccessCount = 0;
                server.consecutiveFailureCount++;
            }
        });
    }

    /**
     * 综合 addressMode 与重试次数选择服务器
     *
     * @param index 重试次数
     * @return 可用 ServerIpModel，可能为 null
     */
    public ServerIpModel selectServer(Integer index) {
        // index is unboxed, so it must not be null; targetType 0 stands for the fallback list. The
        // chosen type can still point at an empty list and give null: mode 1 with IPv4 and
        // fallback both empty picks fallback and returns null. In mode 3 with IPv6 enabled, index
        // 0 takes IPv6, else fallback, else IPv4; index 1 or 2 takes IPv4, else fallback; index 3
        // takes fallback, else IPv4.
        int targetType;

        // =============================
        // 1. 根据重试次数判断
        // =============================
        if (index >= FAILURE_THRESHOLD) {
            // 兜底有可用节点走兜底，否则走 IPv4
            targetType = aliveFallbackServers.isEmpty()
                    ? 1
                    : 0;
        } else {

            // =============================
            // 2. 根据 addressMode 判断
            // =============================
            switch (DNSResolver.addressMode) {
                case 1:
                    // IPv4 有可用节点走 IPv4，否则走兜底
                    targetType = aliveIpv4Servers.isEmpty() ? 0 : 1;
                    break;
                case 2:
                    // IPv6 有可用节点走 IPv6，否则走兜底
                    targetType = aliveIpv6Servers.isEmpty() ? 0 : 28;
                    break;
                case 3:
                    if (index == 0 && DNSResolver.getEnableIPv6()) {
                        // 第一次且开启 IPv6：优先用 IPv6，其次兜底，都没有则 IPv4
                        targetType = aliveIpv6Servers.isEmpty()
                                ? aliveFallbackServers.isEmpty()
                                ? 1
                                : 0
                                : 28;
                    } else {
                        // IPv4 优先，再 fallback
                        targetType = aliveIpv4Servers.isEmpty()
                                ? 0
                                : 1;
                    }
                    break;
                default:
                    targetType = aliveFallbackServers.isEmpty()
                            ? 1
                            : 0;
                    break;
            }
        }

        // =============================
        // 3. 从对应 aliveList 获取 server
        // =============================
        return selectServerForType(targetType);
    }

    /**
     * 从任意 ServerIpModel 列表中选择第一个可用的服务器，并进行必要的状态处理。
     *
     * @param servers 要选择的 ServerIpModel 列表 (e.g., aliveIpv4Servers, aliveFallbackServers)
     * @return 第一个可用的 ServerIpModel，可能为 null。
     */
    private ServerIpModel selectFirstServer(CopyOnWriteArrayList<ServerIpModel> servers) {
        // Any Exception or Error in this block, including one from the refresh or from reading
        // element 0 after the list was emptied in between, yields null.
        try {
            if (ParamValidator.isValid(servers)) {
                // More than 70 s since the last hand-out: DNSServerManager is asked to refresh
                // this list before its head is read.
                if (this.isLastCheckStale()) {
                    DNSServerManager.getInstance().refresh(servers);
                }
                // Stamped on every attempt that passes validation, so steady traffic keeps the
                // list from counting as stale.
                this.lastCheckNanos = System.nanoTime();
                ServerIpModel server = servers.get(0);
                if (server != null) {
                    return server;
                }

            }
        } catch (Exception | Error e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
