/*
 * Probes one DNS server with an HTTP GET to its resolve path and reports success and round-trip
 * time through ProbeCallback without blocking the caller. probe chooses the fusion or public
 * provider from the server address, lets it build the query string with the shared auth token,
 * assembles the URL and, for public servers other than the two default IPv4 ones, a Host header,
 * then runs the request on a cached thread pool. Checks that fail before any request call back at
 * once on the caller's thread with false and 0.
 */
package com.alibaba.pdns.manager;

import android.text.TextUtils;

import app.dns.ServerIpModel;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.HttpDnsLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * HTTP DNS 专用健康检测器
 * 
 * 设计理念：异步、无阻塞
 * 
 */
public class DnsHealthChecker {
    
    private static final DnsHealthChecker INSTANCE = new DnsHealthChecker();
    
    /**
     * Cached pool: each probe takes an idle thread or a new one, with no upper bound on concurrent
     * probes.
     */
    private final ExecutorService probeExecutor = Executors.newCachedThreadPool();
    /**
     * BaseDnsManager skips its health-check rounds while this is null or empty.
     */
    private String authToken;
    
    private DnsHealthChecker() {
    }
    
    public static DnsHealthChecker getInstance() {
        return INSTANCE;
    }
    
    public String getAuthToken() {
        return authToken;
    }
    
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
    
    
    /**
     * 调用方：异步探测，不阻塞，完成后通过回调通知
     */
    public void probe(final ServerIpModel server, int queryType, final ProbeCallback callback) {
        // A null server with a callback reports failure; with no callback nothing happens.
        if (server == null || callback == null) {
            if (callback != null) {
                callback.onProbeResult(false, 0);
            }
            return;
        }

        // 根据 IP 类型选择对应的 provider，分别判断可用性
        final DnsProvider provider;
        final String source;
        if (FusionDnsProvider.isServerAddress(server.ip)) {
            provider = FusionDnsProvider.getInstance();
            source = provider.getSource();
        } else {
            provider = PublicDnsProvider.getInstance();
            source = provider.getSource();
        }

        if (!provider.hasCredentials()) {
            // 静默失败
            HttpDnsLog.d("[HealthCheck] skip: provider not available or auth missing for " + server.ip);
            callback.onProbeResult(false, 0);
            return;
        }
        
        // 由 provider 拼接查询参数
        final String path = provider.buildQueryUrl(getAuthToken(), String.valueOf(queryType));
        if (TextUtils.isEmpty(path)) {
            HttpDnsLog.d("[HealthCheck] failed to generate path for " + server.ip);
            callback.onProbeResult(false, 0);
            return;
        }
        
        // Any schema value other than exactly "https" falls back to plain http.
        String scheme = "https".equals(DNSResolver.getSchemaType()) ? "https://" : "http://";
        StringBuilder urlBuilder = new StringBuilder();
        
        // IPv6 地址保留方括号（URL 要求），IPv4 地址直接使用
        String hostForUrl = server.ip;
        
        urlBuilder.append(scheme).append(hostForUrl);
        
        // 对于融合解析，如果配置了端口，添加端口号
        if (provider instanceof FusionDnsProvider) {
            String fusionPort = ((FusionDnsProvider) provider).getPort();
            // Ports 80 and 443 are left out whatever the scheme; for example port 8443 gives
            // scheme, ip, ":8443", then "/resolve?" and the query.
            if (!TextUtils.isEmpty(fusionPort) && !fusionPort.equals("443") && !fusionPort.equals("80")) {
                // 只有非默认端口才添加
                urlBuilder.append(":").append(fusionPort);
            }
        }
        // 公共 DNS 探测时不添加端口
        
        urlBuilder.append("/resolve?").append(path);
        final String probeUrl = urlBuilder.toString();
        HttpDnsLog.d("[HealthCheck] probing: " + probeUrl + " (via " + source + ")");
        
        // 只有公共 DNS（默认 IPv4 节点除外）需要 Host 头，融合解析不需要
        final String hostHeader;
        // For the public source, every server except the two default IPv4 addresses gets the
        // service hostname as Host.
        if (provider instanceof PublicDnsProvider 
            && !BaseDnsManager.PRIMARY_IPV4.equals(server.ip) 
            && !BaseDnsManager.SECONDARY_IPV4.equals(server.ip)) {
            hostHeader = BaseDnsManager.DNS_HOSTNAME;
        } else {
            hostHeader = null;
        }
        
        probeExecutor.execute(() -> {
            boolean success = false;
            int rttMs = 0;
            HttpURLConnection conn = null;
            long start = System.nanoTime();
            
            try {
                URL url = new URL(probeUrl);
                conn = (HttpURLConnection) url.openConnection();
                // The connect timeout comes from DNSResolver in seconds, so 3 becomes 3000 ms; the
                // read timeout is fixed at 5000 ms.
                conn.setConnectTimeout(DNSResolver.getTimeout() * 1000);
                conn.setReadTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setUseCaches(false);
                // Redirects are not followed, so a 3xx answer counts as failure like any code
                // other than 200.
                conn.setInstanceFollowRedirects(false);
                
                if (hostHeader != null) {
                    conn.setRequestProperty("Host", hostHeader);
                }
                
                int code = conn.getResponseCode();
                success = (code == HttpURLConnection.HTTP_OK);
                
            } catch (IOException e) {
                HttpDnsLog.d("[HealthCheck] IOException for " + server.ip + ": " + e.getMessage());
                success = false;
            } finally {
                // Measured in finally, so failed probes also report elapsed time; a connect
                // timeout reports roughly the timeout.
                long end = System.nanoTime();
                rttMs = (int) TimeUnit.NANOSECONDS.toMillis(end - start);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            
            // 结果交由调用方处理
            HttpDnsLog.d("[HealthCheck] result: " + server.ip + " -> " + (success ? "OK" : "FAIL") + " (rtt=" + rttMs + "ms)");
            // Called on the pool thread.
            callback.onProbeResult(success, rttMs);
        });
    }
    
    /**
     * 探测结果回调（调用方完全控制结果处理）
     */
    public interface ProbeCallback {
        void onProbeResult(boolean success, int rttMs);
    }

}
