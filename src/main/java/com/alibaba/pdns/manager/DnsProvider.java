package com.alibaba.pdns.manager;

import java.util.Map;

/**
 * What the resolver and the health checker ask of a set of resolver servers.
 */
public interface DnsProvider {
    boolean hasConfiguredServers();

    /**
     * Credentials and at least one configured server.
     */
    boolean isAvailable();

    boolean hasCredentials();

    boolean hasAliveServers();

    /**
     * The server for retry index {@code index} with its base URL (ending in "/resolve?"), under
     * the keys "DNSServerIPModel", "URL" and "Source"; null when no server is alive for it.
     */
    Map<String, Object> buildServerParams(int index);

    /**
     * The query string for a name and record type, to append to the base URL.
     */
    String buildQueryUrl(String domain, String recordType);

    String getSource();
}
