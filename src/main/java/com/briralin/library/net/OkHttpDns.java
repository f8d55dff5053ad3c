/*
 * Resolves host names for OkHttp through a DNSResolver, using one process-wide instance obtained
 * from getInstance. lookup tries the resolver's IPv4 cache first, then a resolver query. Only when
 * both give nothing does it pass the name to OkHttp's system resolver. getIPAddresses and
 * isDnsHijacked are separate helpers: they resolve with the platform resolver and compare the
 * answers with a caller-supplied list of IP strings.
 */
package com.briralin.library.net;

import com.alibaba.pdns.DNSResolver;
import com.briralin.library.ext.LogExtKt;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private static OkHttpDns instance;
    private final DNSResolver mDNSResolver;
    private static final Object lock = new Object();
    private OkHttpDns() {
        mDNSResolver = DNSResolver.getInstance();
    }

    /**
     * Created lazily; the second null check inside the lock stops two threads that both saw null
     * from each building an object.
     */
    public static OkHttpDns getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OkHttpDns();
                }
            }
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        // A null or empty cache answer falls through to a resolver query; a non-empty one is used
        // as it is.
        String[] hosts = mDNSResolver.getIpv4ByHostFromCache(hostname, true);
        if (hosts == null || hosts.length == 0) {
            hosts = mDNSResolver.getIPsV4ByHost(hostname);
        }

        if (hosts != null && hosts.length > 0) {
            List<InetAddress> result = new ArrayList<>();
            for (String s : hosts) {
                LogExtKt.xlogd("HttpDnsLogger IP: hostname" + hostname + " = " + s);
                // An UnknownHostException thrown here leaves lookup directly and does not reach
                // the system fallback below.
                result.add(InetAddress.getByName(s));
            }
            if (!result.isEmpty()) {
                return result;
            }
        }
        // Reached when neither the cache nor the query produced any address.
        return Dns.SYSTEM.lookup(hostname);

    }
    public List<String> getIPAddresses(String domain) {
        List<String> ipAddresses = new ArrayList<>();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            for (InetAddress address : addresses) {
                ipAddresses.add(address.getHostAddress());
            }
        } catch (UnknownHostException e) {
            // A failure leaves the list empty, which isDnsHijacked treats as undecidable and
            // answers false.
            e.printStackTrace(); // 处理域名无效或网络问题
        }
        return ipAddresses;
    }

    /**
     * 检测域名解析是否可能被劫持
     * @param domain 要检测的域名（如："example.com"）
     * @param trustedServerIP 可信DNS服务器返回的IP
     * @return 若返回的IP与可信IP不一致，可能存在劫持
     */
    public boolean isDnsHijacked(String domain, List<String> trustedServerIP) {
        List<String> localIPs = getIPAddresses(domain);
        if (localIPs.isEmpty()) {
            return false; // 域名无效或无解析结果，无法判断
        }
        // 检查本地解析的IP是否在可信列表中
        for (String ip : localIPs) {
            // Any single address missing from the trusted list decides the result; example:
            // locally resolved [A, B] against trusted [A] returns true at B, while trusted [A, B,
            // C] returns false.
            if (!trustedServerIP.contains(ip)) {
                return true; // 存在非可信IP，可能被劫持
            }
        }
        return false; // 所有IP均可信，可能未被劫持
    }
}
