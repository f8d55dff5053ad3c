/*
 * Contract for resolving a key into a DnsResult, with a separate backup path.
 */
package app.resolver;

import app.dns.DnsResult;

public interface AsyncResolver {
     DnsResult resolve(String key, String extInfo) throws Exception;
     DnsResult resolveBackup(String key, String extInfo) throws Exception;
}
