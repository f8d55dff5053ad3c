/*
 * Plain JUnit tests of DNSResolver against one local resolver server shared by the class: IPv4 and
 * IPv6 lookups, TTL caching with stale reads and refresh, early refresh of persistent domains,
 * ranking by connect speed, refused credentials and an encrypted remote config with an access
 * list. The resolver, fusion provider and cache settings are static, so reset restores them before
 * each test.
 */
package com.alibaba.pdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.pdns.cache.DnsCacheHelperImpl;
import com.alibaba.pdns.manager.FusionDnsProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import dnsserver.DohServer;

public class ResolveTest {
    private static DohServer server;
    private static DNSResolver dns;

    @BeforeClass
    public static void start() throws Exception {
        server = Doh.start();
        server.put("www.test", 60, "127.0.0.5", "::1");
        dns = DNSResolver.getInstance();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void reset() {
        Doh.fusion(server, new String[]{"127.0.0.1"}, null, Doh.SK);
        dns.clear();
        DnsCacheHelperImpl.minTtlSeconds = 60;
        DnsCacheHelperImpl.staleGraceSeconds = 30;
        DNSResolver.setEnableSpeedTest(false);
        DNSResolver.setPersistentCacheDomains(Collections.emptyList());
    }

    @Test
    public void resolvesIpv4AndIpv6ThroughConfiguredServers() {
        assertArrayEquals(new String[]{"127.0.0.5"}, dns.getIPsV4ByHost("www.test"));
        assertArrayEquals(new String[]{"::1"}, dns.getIPsV6ByHost("www.test"));
        // The two lookups above filled the cache, so this resolve is answered from it.
        assertTrue(dns.resolve("www.test", "false").fromCache);
    }

    @Test
    public void withoutUsableCredentialsNothingIsAsked() {
        server.put("none.test", 60, "127.0.0.5");
        FusionDnsProvider.getInstance().setEnabled(false);
        assertNull(dns.getIPsV4ByHost("none.test"));
        FusionDnsProvider.getInstance().setEnabled(true);
        // An empty secret counts as no credentials, just as a disabled provider does; neither
        // sends a query.
        FusionDnsProvider.getInstance().setSecretKey("");
        assertNull(dns.getIPsV4ByHost("none.test"));
        assertEquals(0, server.queries("none.test"));
    }

    @Test
    public void answerIsCachedUntilItsTtlAndStaleAnswerIsRefreshed() throws Exception {
        DnsCacheHelperImpl.minTtlSeconds = 1;
        // With the floor at 1 s, the 1 s TTL below lapses within the 2.1 s sleep; until then the
        // second lookup is served from the cache.
        DnsCacheHelperImpl.staleGraceSeconds = 0;
        server.put("ttl.test", 1, "127.0.0.5");
        assertArrayEquals(new String[]{"127.0.0.5"}, dns.getIPsV4ByHost("ttl.test"));
        assertArrayEquals(new String[]{"127.0.0.5"}, dns.getIPsV4ByHost("ttl.test"));
        assertEquals(1, server.queries("ttl.test"));

        server.put("ttl.test", 1, "127.0.0.6");
        Thread.sleep(2100);
        // Once expired, a cache-only read returns null unless stale answers are allowed, which
        // still gives the old address.
        assertNull(dns.getIpv4ByHostFromCache("ttl.test", false));
        assertArrayEquals(new String[]{"127.0.0.5"}, dns.getIpv4ByHostFromCache("ttl.test", true));
        // Polls the cache-only read until the changed answer appears; the test makes no further
        // full lookup.
        Doh.await(() -> Arrays.equals(new String[]{"127.0.0.6"}, dns.getIpv4ByHostFromCache("ttl.test", false)));
    }

    @Test
    public void onlyPersistentDomainsAreRefreshedBeforeTheyExpire() throws Exception {
        DnsCacheHelperImpl.minTtlSeconds = 1;
        // A 2 s TTL over the 1 s floor; within Doh.await's 5 s only the persistent keep.test is
        // asked a second time.
        server.put("keep.test", 2, "127.0.0.5");
        server.put("once.test", 2, "127.0.0.5");
        DNSResolver.setPersistentCacheDomains(Collections.singletonList("keep.test"));
        dns.getIPsV4ByHost("keep.test");
        dns.getIPsV4ByHost("once.test");
        Doh.await(() -> server.queries("keep.test") == 2);
        assertEquals(1, server.queries("once.test"));
    }

    @Test
    public void fasterAddressIsRankedFirst() throws Exception {
        try (ServerSocket open = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.4"))) {
            DNSResolver.setEnableSpeedTest(true);
            DNSResolver.setSpeedPort(open.getLocalPort());
            server.put("speed.test", 60, "127.0.0.3", "127.0.0.4");
            // The first answer holds both addresses; ranking comes afterwards, hence the await.
            assertEquals(2, dns.getIPsV4ByHost("speed.test").length);
            Doh.await(() -> "127.0.0.4".equals(dns.getIpv4ByHostFromCache("speed.test", false)[0]));
        }
    }

    @Test
    public void wrongSecretIsRefusedWithoutTrippingTheServer() {
        // null keeps the IPv4 servers set in reset; only the secret changes.
        FusionDnsProvider fusion = Doh.fusion(server, null, null, "wrong-secret");
        int refused = server.refused();
        assertNull(dns.getIPsV4ByHost("www.test"));
        assertEquals(refused + 1, server.refused());
        // A refusal does not move the server to the health-check list, and nothing is cached, not
        // even as stale.
        assertTrue(fusion.getHealthCheckIpv4Servers().isEmpty());
        assertNull(dns.getIpv4ByHostFromCache("www.test", true));
    }

    @Test
    public void remoteConfigIsDecryptedAndItsAccessListApplied() throws Exception {
        // The access list names blocked.test with a trailing dot and bad.test, which here also
        // blocks its subdomain x.bad.test.
        server.setConfig("{\"v\":7,\"ttl\":600,\"acl\":{\"bd\":[\"blocked.test.\"],\"bz\":[\"bad.test\"]}}");
        server.put("blocked.test", 60, "127.0.0.5");
        server.put("x.bad.test", 60, "127.0.0.5");
        // "true null" means loadConfig reported success with no exception.
        assertEquals("true null", load(FusionDnsProvider.getInstance()));
        assertNull(dns.getIPsV4ByHost("blocked.test"));
        assertNull(dns.getIPsV4ByHost("x.bad.test"));
        assertNotNull(dns.getIPsV4ByHost("www.test"));
        assertEquals(0, server.queries("blocked.test") + server.queries("x.bad.test"));

        FusionDnsProvider fusion = Doh.fusion(server, null, null, "wrong-secret");
        // With the wrong secret the config can't be decrypted and the callback reports failure.
        assertEquals("false Decryption failed", load(fusion));
    }

    /**
     * Waits up to 5 s for the loadConfig callback and renders it as "<ok> <exception message or
     * null>".
     */
    private static String load(FusionDnsProvider provider) throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        provider.loadConfig((ok, e) -> done.complete(ok + " " + (e == null ? null : e.getMessage())));
        return done.get(5, TimeUnit.SECONDS);
    }
}
