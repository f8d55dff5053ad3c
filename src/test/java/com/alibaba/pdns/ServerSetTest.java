package com.alibaba.pdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.dns.ServerIpModel;

import com.alibaba.pdns.manager.BaseDnsManager;
import com.alibaba.pdns.manager.DnsFailureTracker;
import com.alibaba.pdns.manager.FusionDnsProvider;
import com.alibaba.pdns.manager.PublicDnsProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import dnsserver.DohServer;
import httpdns.IpSanHostnameVerifier;

public class ServerSetTest {
    private static DohServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = Doh.start();
        server.put("www.test", 60, "127.0.0.5");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void serverIsPickedByAddressModeAndRetryIndex() {
        FusionDnsProvider fusion = FusionDnsProvider.getInstance();
        // The arrays are IPv4, IPv6 and fallback servers, then the port, "health.test" and the
        // credentials.
        fusion.init(new String[]{"127.0.0.1"}, new String[]{"[::1]"}, new String[]{"localhost"},
                String.valueOf(server.port()), "health.test", Doh.UID, Doh.AK, Doh.SK);
        DNSResolver.addressMode = 1;
        assertEquals("127.0.0.1", fusion.selectServer(0).ip);
        // Retry index 3 picks the fallback server instead of the IPv4 one.
        assertEquals("localhost", fusion.selectServer(3).ip);
        DNSResolver.addressMode = 2;
        // Mode 2 switches to the IPv6 list and keeps the brackets in the URL.
        assertEquals("http://[::1]:" + server.port() + "/resolve?", fusion.buildServerParams(0).get("URL"));
        DNSResolver.addressMode = 1;
    }

    @Test
    public void failedServerIsTrippedAndRestoredAfterGoodProbe() throws Exception {
        FusionDnsProvider fusion = Doh.fusion(server, new String[]{"127.0.0.2"}, new String[]{"127.0.0.1"}, Doh.SK);
        ServerIpModel failing = fusion.getAliveIpv4Servers().get(0);
        // Cleared so the lookup below must go to the servers instead of the cache.
        DNSResolver.getInstance().clear();
        server.setDown("127.0.0.2", true);
        try {
            assertArrayEquals(new String[]{"127.0.0.5"}, DNSResolver.getInstance().getIPsV4ByHost("www.test"));
            // In the background the failed server leaves the alive list for the health-check list.
            Doh.await(() -> fusion.getHealthCheckIpv4Servers().contains(failing) && fusion.getAliveIpv4Servers().isEmpty());

            healthCheckNow(fusion);
            // A probe while still down raises its failure count to 1 and does not restore it.
            Doh.await(() -> failing.consecutiveFailureCount == 1);
            assertTrue(fusion.getAliveIpv4Servers().isEmpty());
        } finally {
            server.setDown("127.0.0.2", false);
        }
        // After a good probe it is alive again, off the health-check list, and the first choice at
        // index 0.
        healthCheckNow(fusion);
        Doh.await(() -> fusion.getAliveIpv4Servers().contains(failing));
        assertFalse(fusion.getHealthCheckIpv4Servers().contains(failing));
        assertEquals("127.0.0.2", fusion.selectServer(0).ip);
    }

    @Test
    public void publicServerListIsReplacedFromTheSrvAnswer() throws Exception {
        PublicDnsProvider pub = PublicDnsProvider.getInstance();
        // The server's list answer will carry a 120 s TTL, checked on the first entry.
        server.setServerListTtl(120);
        pub.fetchServerList(true);
        Doh.await(() -> pub.getAliveIpv4Servers().size() == 2);
        assertEquals("127.0.0.2:" + server.port(), pub.getAliveIpv4Servers().get(1).ip);
        assertEquals(120, pub.getAliveIpv4Servers().get(0).ttl);
        assertFalse(pub.needsRefresh());
    }

    @Test
    public void failuresAreCountedPerServerAndDomainUntilCleared() {
        // Counts are kept per provider, domain and server: two failures reach a threshold of 2 for
        // a.test, b.test on the same server has none, and clearing resets a.test.
        DnsFailureTracker tracker = DnsFailureTracker.getInstance();
        tracker.recordFailure("FusionDNS", "a.test", "127.0.0.9");
        assertFalse(tracker.isFailureThresholdReached("FusionDNS", "a.test", "127.0.0.9", 2));
        tracker.recordFailure("FusionDNS", "a.test", "127.0.0.9");
        assertTrue(tracker.isFailureThresholdReached("FusionDNS", "a.test", "127.0.0.9", 2));
        assertFalse(tracker.isFailureThresholdReached("FusionDNS", "b.test", "127.0.0.9", 1));
        tracker.clearFailure("FusionDNS", "a.test", "127.0.0.9");
        assertFalse(tracker.isFailureThresholdReached("FusionDNS", "a.test", "127.0.0.9", 1));
    }

    @Test
    public void tlsPeerIsVerifiedByIpSan() throws Exception {
        File store = new File(System.getProperty("java.io.tmpdir"), "ipsan-" + System.nanoTime() + ".p12");
        // keytool from the running JDK makes a self-signed EC key pair whose certificate carries
        // the IP SAN 127.0.0.1.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "s", "-keyalg", "EC", "-dname", "CN=resolver", "-ext", "SAN=ip:127.0.0.1",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit").start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        store.delete();
        X509Certificate cert = (X509Certificate) keys.getCertificate("s");
        IpSanHostnameVerifier verifier = new IpSanHostnameVerifier();
        assertTrue(verifier.verify("127.0.0.1", session(new X509Certificate[]{cert})));
        assertFalse(verifier.verify("127.0.0.2", session(new X509Certificate[]{cert})));
        // A session without peer certificates throws SSLPeerUnverifiedException, and verify
        // answers false instead of letting it out.
        assertFalse(verifier.verify("127.0.0.1", session(null)));
    }

    /**
     * Proxy SSLSession that only answers getPeerCertificates; every other method returns null.
     */
    private static SSLSession session(X509Certificate[] peer) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> {
                    if (!method.getName().equals("getPeerCertificates")) {
                        return null;
                    }
                    if (peer == null) {
                        throw new SSLPeerUnverifiedException("no peer");
                    }
                    return peer;
                });
    }

    /**
     * Runs the provider's health check now instead of at its 60 s tick.
     */
    private static void healthCheckNow(BaseDnsManager provider) throws Exception {
        // getDeclaredMethod and setAccessible let the test call it even if it is not public.
        Method check = BaseDnsManager.class.getDeclaredMethod("performHealthCheck");
        check.setAccessible(true);
        check.invoke(provider);
    }
}
