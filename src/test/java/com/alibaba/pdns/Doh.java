package com.alibaba.pdns;

import com.alibaba.pdns.manager.FusionDnsProvider;
import com.alibaba.pdns.manager.PublicDnsProvider;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import dnsserver.DohServer;

/**
 * Starts the replacement resolver server and points the SDK at it.
 */
final class Doh {
    static final String UID = "1001";
    static final String AK = "ak-test";
    static final String SK = "sk-test";

    private Doh() {
    }

    /**
     * Listens on 127.0.0.1 and 127.0.0.2; the public servers become 127.0.0.1:port.
     */
    static DohServer start() throws IOException {
        DohServer server = DohServer.start(UID, AK, SK).listen("127.0.0.2");
        System.setProperty(PublicDnsProvider.SERVERS_PROPERTY, "127.0.0.1:" + server.port());
        DNSResolver.setSchemaType("http");
        DNSResolver.addressMode = 1;
        return server;
    }

    /**
     * Configures the fusion servers; a null array keeps the ones configured before.
     */
    static FusionDnsProvider fusion(DohServer server, String[] v4, String[] fallback, String secret) {
        FusionDnsProvider fusion = FusionDnsProvider.getInstance();
        fusion.init(v4, null, fallback, String.valueOf(server.port()), "health.test", UID, AK, secret);
        fusion.setEnabled(true);
        return fusion;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 5 s");
            }
            Thread.sleep(20);
        }
    }
}
