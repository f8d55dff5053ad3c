/*
 * Tests OkHttpDns as an OkHttp Dns: a host known to the local resolver server resolves to its
 * address and a real HTTP call reaches it. A refused or disabled fusion lookup falls back to the
 * system resolver's answer.
 */
package com.alibaba.pdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.pdns.manager.FusionDnsProvider;
import com.briralin.library.net.OkHttpDns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

import dnsserver.DohServer;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpDnsTest {
    private DohServer server;

    @Before
    public void start() throws Exception {
        server = Doh.start();
        server.put("app.test", 60, "127.0.0.1");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void okHttpConnectsToTheAddressResolvedForItsHost() throws Exception {
        Doh.fusion(server, new String[]{"127.0.0.1"}, null, Doh.SK);
        assertEquals(Collections.singletonList(InetAddress.getByName("127.0.0.1")), OkHttpDns.getInstance().lookup("app.test"));
        OkHttpClient client = new OkHttpClient.Builder().dns(OkHttpDns.getInstance()).build();
        // uid and ak are the credentials the server was started with.
        String url = "http://app.test:" + server.port() + "/conf?uid=" + Doh.UID + "&ak=" + Doh.AK;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("\"v\":10000"));
        }
    }

    @Test
    public void fallsBackToTheSystemResolverWhenNothingIsResolved() throws Exception {
        List<InetAddress> system = Dns.SYSTEM.lookup("localhost");
        // A wrong secret makes the server refuse the query, which refused() counts.
        FusionDnsProvider fusion = Doh.fusion(server, new String[]{"127.0.0.1"}, null, "wrong-secret");
        int refused = server.refused();
        assertEquals(system, OkHttpDns.getInstance().lookup("localhost"));
        assertEquals(refused + 1, server.refused());

        fusion.setEnabled(false);
        // With fusion disabled the result is the same but the refused count stays put, so no query
        // was sent.
        assertEquals(system, OkHttpDns.getInstance().lookup("localhost"));
        assertEquals(refused + 1, server.refused());
    }
}
