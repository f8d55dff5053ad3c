/*
 * Like Resolver, but each call also passes a timeout value.
 */
package app.resolver;

import app.dns.DnsResult;

public interface TimedResolver {
    DnsResult resolve(String hostname, String ipv6enable, int dnsTimeout);
}
