/*
 * Resolves a hostname into a DnsResult, with the IPv6 switch passed as a string.
 */
package app.resolver;

import app.dns.DnsResult;

public interface Resolver {
    DnsResult resolve(String hostname, String ipv6enable);
}
