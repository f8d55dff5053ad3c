package com.alibaba.pdns.manager;

import app.dns.ServerIpModel;

import com.alibaba.pdns.ParamValidator;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.ZoneSet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the remote access-control config (written by httpdns.DnsConfigLoader) and keeps the
 * config and the public server list fresh while servers are selected.
 */
public class DNSServerManager {
    private static final DNSServerManager INSTANCE = new DNSServerManager();

    /**
     * White-listed domains (domain to index in the config).
     */
    public final Map<String, Integer> whiteDomains = new ConcurrentHashMap<>();
    /**
     * Black-listed domains.
     */
    public final Map<String, Integer> blackDomains = new ConcurrentHashMap<>();
    /**
     * White-listed zones.
     */
    public volatile ZoneSet whiteZones = new ZoneSet();
    /**
     * Black-listed zones.
     */
    public volatile ZoneSet blackZones = new ZoneSet();
    /**
     * Version of the config applied last; 0 before any.
     */
    public volatile long configVersion = 0;
    /**
     * The config's "uhf" host flag.
     */
    public volatile int hostFlag = 0;
    /**
     * The config's TTL in seconds; 0 before any config, which counts as expired.
     */
    public volatile int configTtlSeconds = 0;
    /**
     * System.nanoTime() when the TTL was last set.
     */
    public volatile long ttlSetNanos = 0;

    private DNSServerManager() {
    }

    public static DNSServerManager getInstance() {
        return INSTANCE;
    }

    public static DNSServerManager instance() {
        return INSTANCE;
    }

    /**
     * After a fusion init: the new account starts without config, so the next stale selection
     * loads it.
     */
    public void onFusionInit() {
        clearConfig();
    }

    /**
     * After a public init: as for fusion.
     */
    public void onPublicInit() {
        clearConfig();
    }

    private synchronized void clearConfig() {
        whiteDomains.clear();
        blackDomains.clear();
        whiteZones = new ZoneSet();
        blackZones = new ZoneSet();
        configVersion = 0;
        hostFlag = 0;
        configTtlSeconds = 0;
        ttlSetNanos = 0;
    }

    /**
     * True while the config's TTL has not run out.
     */
    public boolean isConfigFresh() {
        int ttl = configTtlSeconds;
        return ttl > 0 && (System.nanoTime() - ttlSetNanos) / 1_000_000_000L < ttl;
    }

    /**
     * Called when servers are selected after a pause: reloads the config of the provider the
     * servers belong to once its TTL has run out, and refreshes the public server list once its
     * TTL has run out. Both run in the background.
     */
    public void refresh(CopyOnWriteArrayList<ServerIpModel> servers) {
        if (!ParamValidator.isValid(servers)) {
            return;
        }
        ServerIpModel first = servers.get(0);
        String source = first == null ? null : first.source;
        BaseDnsManager provider;
        if (FusionDnsProvider.getInstance().getSource().equals(source)) {
            provider = FusionDnsProvider.getInstance();
        } else if (PublicDnsProvider.getInstance().getSource().equals(source)) {
            provider = PublicDnsProvider.getInstance();
            ((PublicDnsProvider) provider).refreshIfExpired();
        } else {
            return;
        }
        if (!isConfigFresh() && provider.hasCredentials()) {
            HttpDnsLog.d("config expired, reloading for " + source);
            if (provider instanceof FusionDnsProvider) {
                ((FusionDnsProvider) provider).reload();
            } else {
                ((PublicDnsProvider) provider).reload();
            }
        }
    }

    /**
     * The config's verdict on a name: false when it is black-listed, or when a white list exists
     * and the name is not on it.
     */
    public boolean isAllowed(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        String name = host.endsWith(".") ? host.substring(0, host.length() - 1) : host;
        if (blackDomains.containsKey(name) || blackZones.matches(name)) {
            return false;
        }
        if (whiteDomains.isEmpty() && whiteZones.isEmpty()) {
            return true;
        }
        return whiteDomains.containsKey(name) || whiteZones.matches(name);
    }
}
