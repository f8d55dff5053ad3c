/*
 * Robolectric tests of device-dependent setup: request ids built from the stored ANDROID_ID plus a
 * counter, and DNSResolver.init taking its address mode from the native network stack. The second
 * test also checks that once the active network is gone, a lookup missing from the cache returns
 * null and no query reaches the local resolver server.
 */
package com.alibaba.pdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import app.nativeloader.NativeLoader;

import com.alibaba.pdns.manager.RequestIdGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dnsserver.DohServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceTest {

    @Test
    public void requestIdsCarryTheDeviceIdAndACounter() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef0123");
        RequestIdGenerator.init(context);
        String first = RequestIdGenerator.nextRequestId();
        String second = RequestIdGenerator.nextRequestId();
        // The id part is the last 16 characters of the stored ANDROID_ID, followed by 16 hex
        // digits.
        assertTrue(first, first.matches("android_456789abcdef0123_[0-9a-f]{16}"));
        // "android_" (8) plus the 16-character id plus "_" puts the counter at index 25; the
        // second id's counter is one higher.
        assertEquals(Long.parseUnsignedLong(first.substring(25), 16) + 1, Long.parseUnsignedLong(second.substring(25), 16));
    }

    @Test
    public void initReadsTheDeviceAndNothingIsAskedWithoutNetwork() throws Exception {
        DohServer server = Doh.start();
        try {
            server.put("www.test", 60, "127.0.0.5");
            Context context = RuntimeEnvironment.getApplication();
            int stack = NativeLoader.getNetworkStack();
            // Set to 0 first so the checked value has to come from init.
            DNSResolver.addressMode = 0;
            DNSResolver.init(context);
            assertEquals(stack, DNSResolver.addressMode);

            // Put back to 1 after init overwrote it, so the IPv4 fusion server is used.
            DNSResolver.addressMode = 1;
            Doh.fusion(server, new String[]{"127.0.0.1"}, null, Doh.SK);
            assertArrayEquals(new String[]{"127.0.0.5"}, DNSResolver.getInstance().getIPsV4ByHost("www.test"));
            // No active network from here on; the earlier answer is cleared next, so only a new
            // query could answer.
            shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            DNSResolver.getInstance().clear();
            assertNull(DNSResolver.getInstance().getIPsV4ByHost("www.test"));
            assertEquals(1, server.queries("www.test"));
        } finally {
            server.stop();
        }
    }
}
