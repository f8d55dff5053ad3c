/*
 * Runs the SDK's public calls under Robolectric. Each test first calls init and starts an
 * M1sDevice whose UDP and websocket ports reach the SDK through system properties. Every listener
 * writes "name suc" or "name code" into the shared seen list, so a test asserts both which calls
 * answered and in what order, while Notes collects device notifications and audio byte counts.
 * Results arrive from background threads and the Robolectric main looper, so await and idle
 * alternate idling that looper with short real sleeps. release disconnects after each test and
 * waits for the link's 1000 report before closing the device.
 */
package com.elsavia.tjmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.elsavia.tjmsdk.m1s.entity.M1sFileEntity;
import com.elsavia.tjmsdk.utils.ByteUtils;
import com.elsavia.tjmsdk.wifi.entity.WiFiEntity;

import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import bledevice.FakeBleDevice;
import m1sdevice.M1sDevice;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device SDK's public calls, each begun after init: the date check in init has passed, so the
 * calls it guards are refused with ERROR_SDK_EXPIRE, and the others run against the replacement
 * M1s device on loopback and the fake Bluetooth device. destroy() drops the SDK's prebuilt record
 * command for the rest of the process (pauseRecord and stopRecord then send nothing), so the one
 * test that calls it sorts last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = Application.class)
public class ElsaViaTjmsdkTest {

    private static final String TOKEN = "m1s-7f3a";
    /**
     * The code init returns in every test; each call that init's date check guards answers with
     * it.
     */
    private static final int EXPIRE = ErrorCode.ERROR_SDK_EXPIRE;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callbacks may add entries from threads other than the test's while the test reads the list,
     * so the list is copy-on-write.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private M1sDevice device;

    @Before
    public void initAndStartDevice() throws Exception {
        // init still stores the context while answering with the expiry code, which the calls that
        // follow rely on.
        assertEquals(EXPIRE, ElsaViaTjmsdk.init(context));
        startDevice(1 << 20);
    }

    /** The SDK finds the device through the settings for its UDP and websocket ports. */
    private void startDevice(long capacity) throws Exception {
        int udpPort;
        try (DatagramSocket free = new DatagramSocket(0)) {
            udpPort = free.getLocalPort();
        }
        // Set before the device starts so the SDK looks for its announcements on this UDP port and
        // loopback host.
        System.setProperty("tjmsdk.lan.udpPort", String.valueOf(udpPort));
        System.setProperty("tjmsdk.lan.bindHost", "127.0.0.1");
        device = new M1sDevice(TOKEN, udpPort, 0, capacity).start();
        // This port is only known after start(), because the device chooses it from port 0.
        System.setProperty("tjmsdk.lan.wsPort", String.valueOf(device.wsPort()));
    }

    @After
    public void release() throws Exception {
        ElsaViaTjmsdk.disconnectM1sDevice();
        // Only a test whose connect succeeded has a link to close; waiting for its 1000 report
        // lets the link end normally before the device goes away.
        if (seen.contains("connect suc")) {
            await(() -> seen.contains("connect 1000")); // the closed link has reported
        }
        device.close();
    }

    @Test
    public void initRefusesANullContextAndReportsTheExpiry() {
        // A null context is checked before the date, so it yields ERROR_INIT_CONTEXT instead of
        // the expiry code.
        assertEquals(ErrorCode.ERROR_INIT_CONTEXT, ElsaViaTjmsdk.init(null));
        assertEquals(EXPIRE, ElsaViaTjmsdk.init(context));
        ElsaViaTjmsdk.setDebug(true);
        assertEquals(context, ElsaViaTjmsdk.getAppContext());
        ElsaViaTjmsdk.setDebug(false);
    }

    @Test
    public void bluetoothCallsAreRefused() throws Exception {
        FakeBleDevice ble = new FakeBleDevice(context, "0C:1D:2E:3F:40:51", "XFTJ_29288").addNetwork("home", "WPA-PSK", -40, "secret");
        assertFalse(ElsaViaTjmsdk.isBluetoothOpen());
        IBluetoothStateListener state = on -> seen.add("state " + on);
        assertEquals(EXPIRE, ElsaViaTjmsdk.registerBluetoothStateListener(state));
        assertEquals(EXPIRE, ElsaViaTjmsdk.unregisterBluetoothStateListener(state));
        ElsaViaTjmsdk.startScan(new IScanResultListener() {
            @Override
            public void onResult(BluetoothDevice found, int rssi) {
                seen.add("found " + found.getName());
            }

            @Override
            public void onError(int code) {
                seen.add("scan " + code);
            }
        });
        // The advertisement follows a scan that was already refused, so no "found" entry is
        // expected.
        ble.advertise(-50);
        ElsaViaTjmsdk.connectDevice(ble.device().getAddress(), new IBLEDeviceConnectListener() {
            @Override
            public void onConnectSuc() {
                seen.add("connected");
            }

            @Override
            public void onError(int code) {
                seen.add("connect " + code);
            }

            @Override
            public void onDisconnect(int errorCode) {
                seen.add("disconnect " + errorCode);
            }
        });
        ElsaViaTjmsdk.getWifiList(new IWifiListGetListener() {
            @Override
            public void onSuc(List<WiFiEntity> list) {
                seen.add("wifi " + list.size());
            }

            @Override
            public void onError(int code) {
                seen.add("wifi " + code);
            }
        });
        ElsaViaTjmsdk.configWifi("home", "secret", 2, result("config"));
        // Delivers whatever the refused calls posted to the main looper; seen must then hold
        // exactly one refusal per call, in call order.
        idle();
        assertEquals(Arrays.asList("scan " + EXPIRE, "connect " + EXPIRE, "wifi " + EXPIRE, "config " + EXPIRE), seen);
    }

    @Test
    public void lanCallsItGuardsAreRefusedThoughTheDeviceAnnounces() throws Exception {
        // The overload without a timeout is among the guarded calls, unlike the one with a timeout
        // that the later tests connect through.
        ElsaViaTjmsdk.connectM1sDevice(TOKEN, result("connect"));
        ElsaViaTjmsdk.startRecord(1, -1, result("record"));
        ElsaViaTjmsdk.getM1sFiles(new IAudioLIstGetListener() {
            @Override
            public void onError(int code) {
                seen.add("files " + code);
            }

            @Override
            public void onSuc(List<M1sFileEntity> list) {
                seen.add("files " + list.size());
            }
        });
        ElsaViaTjmsdk.deleteFile(Collections.singletonList("/record/a.pcm"), result("delete"));
        ElsaViaTjmsdk.getM1sAudioData("/record/a.pcm", 0, result("fetch"));
        // A real sleep gives the device time to announce over UDP, so the refusals come even
        // though the device can be found.
        Thread.sleep(500);
        idle();
        assertEquals(Arrays.asList("connect " + EXPIRE, "record " + EXPIRE, "files " + EXPIRE, "delete " + EXPIRE, "fetch " + EXPIRE), seen);
    }

    @Test
    public void connectsByTokenThenPausesAndStopsTheRecordingWithNotifications() throws Exception {
        Notes notes = new Notes();
        ElsaViaTjmsdk.registerDeviceNotifyListener(notes);
        ElsaViaTjmsdk.connectM1sDevice(TOKEN, 10000L, result("connect"));
        await(() -> seen.contains("connect suc"));

        device.pressRecordButton();
        // Audio counted through onMessage shows the stream is live before the pause is sent.
        await(() -> notes.events.contains(ElsaViaOutConstant.EVENT_RECORD_START) && notes.audioBytes > 0);
        ElsaViaTjmsdk.pauseRecord();
        await(() -> notes.events.contains(ElsaViaOutConstant.EVENT_RECORD_PAUSE));
        // Checks that the device itself paused, not only that the SDK sent a notification.
        assertEquals(M1sDevice.STATUS_PAUSED, device.status());
        ElsaViaTjmsdk.stopRecord();
        await(() -> notes.events.contains(ElsaViaOutConstant.EVENT_RECORD_STOP));
        // Stopping leaves exactly one recorded file on the device.
        assertEquals(1, device.fileNames().size());
        assertEquals(Arrays.asList(ElsaViaOutConstant.EVENT_RECORD_START, ElsaViaOutConstant.EVENT_RECORD_PAUSE,
                ElsaViaOutConstant.EVENT_RECORD_STOP), notes.events);
    }

    @Test
    public void aFullDiskIsNotifiedAndEndsTheRecording() throws Exception {
        device.close();
        // A capacity of 3200 * 20 = 64,000 bytes fills during the recording, which triggers the
        // full-disk event followed by the stop.
        startDevice(3200 * 20);
        Notes notes = new Notes();
        ElsaViaTjmsdk.registerDeviceNotifyListener(notes);
        ElsaViaTjmsdk.connectM1sDevice(TOKEN, 10000L, result("connect"));
        await(() -> seen.contains("connect suc"));
        device.pressRecordButton();
        await(() -> notes.events.contains(ElsaViaOutConstant.EVENT_RECORD_STOP));
        assertEquals(Arrays.asList(ElsaViaOutConstant.EVENT_RECORD_START, ElsaViaOutConstant.EVENT_FULL_DISK,
                ElsaViaOutConstant.EVENT_RECORD_STOP), notes.events);
        // Every stored byte, and no byte more, reached onMessage: 64,000 in total.
        assertEquals(3200 * 20, notes.audioBytes);
    }

    @Test
    public void aWrongTokenTimesOutAndAnEmptyOneIsRefused() throws Exception {
        // The empty token fails at once with ERROR_PARAM, so it comes first in seen, before the
        // wrong token's timeout.
        ElsaViaTjmsdk.connectM1sDevice("", 3000L, result("empty"));
        ElsaViaTjmsdk.connectM1sDevice("not-" + TOKEN, 3000L, result("wrong"));
        Thread.sleep(700); // several announcements, none with this token
        // The 3000 ms timeout fires only after the looper's clock is advanced by 4 s, since only
        // 700 ms of real time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("empty " + ErrorCode.ERROR_PARAM, "wrong " + ErrorCode.ERROR_DEVICE_CONNECT_OVERTIME), seen);
    }

    /**
     * The only test that reaches the Bluetooth controller: it registers its receiver with the
     * context of the test that first reaches it, and destroy unregisters it from the current one.
     */
    @Test
    public void stopScanLeavesNoScanAndDestroyDropsTheLinkAndTheContext() throws Exception {
        ElsaViaTjmsdk.connectM1sDevice(TOKEN, 10000L, result("connect"));
        await(() -> seen.contains("connect suc"));
        ElsaViaTjmsdk.stopScan();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // After stopScan the shadow adapter holds no LE scan callback.
        assertTrue(shadowOf(manager.getAdapter()).getLeScanCallbacks().isEmpty());
        // stopScan reports through no listener; the connect is the only entry.
        assertEquals(Collections.singletonList("connect suc"), seen);
        ElsaViaTjmsdk.destroy();
        // destroy closes the LAN link normally with 1000 and clears the stored context.
        await(() -> seen.contains("connect 1000"));
        assertNull(ElsaViaTjmsdk.getAppContext());
    }

    @Test
    public void byteAndFileHelpersFormatTheDevicesValues() {
        assertEquals(0xF4, ByteUtils.findCRC("123456789".getBytes(StandardCharsets.US_ASCII)));
        // Each conversion pair must give back the value it was given.
        assertEquals(0x12345678, ByteUtils.bytesToInt2(ByteUtils.intToBytes2(0x12345678), 0));
        assertEquals(0x12345678, ByteUtils.bytesToInt(ByteUtils.intToLBytes(0x12345678), 0));
        M1sFileEntity file = new M1sFileEntity();
        file.setFilename("/record/REC_01_05_09_30_00.pcm");
        file.setTouch("REC_01_05_09_30_00");
        file.setSize(3_200_000);
        assertEquals("REC_01_05_09_30_00", file.getMethodFileName());
        assertEquals("/record/", file.getFilePath());
        // The touch name's fields 01_05_09_30 become 01-05 09:30, and the trailing 00 is dropped.
        assertEquals("01-05 09:30", file.getMethodCreateTime());
        // 3,200,000 bytes are shown as 100 s, 00:01:40, which puts the duration at 32,000 bytes
        // per second.
        assertEquals("00:01:40", file.getMethodDuration());
    }

    /**
     * Each call gets its own name so seen records which listener answered.
     */
    private ICommonResultListener result(String name) {
        return new ICommonResultListener() {
            @Override
            public void onSuc() {
                seen.add(name + " suc");
            }

            @Override
            public void onError(int code) {
                seen.add(name + " " + code);
            }
        };
    }

    /**
     * Five rounds of idling with 20 ms real sleeps give background threads time to post their
     * results to the main looper.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Unlike idle, this keeps going until done holds, and fails after 10 s of real time.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Records each notification's event code in order and sums the audio lengths passed to
     * onMessage.
     */
    private static class Notes extends AbsDeviceResultListener {
        final List<Integer> events = new CopyOnWriteArrayList<>();
        volatile int audioBytes;

        @Override
        public void onM1sDeviceNotify(int event, String state) {
            events.add(event);
        }

        @Override
        public void onMessage(byte[] bytes, int len) {
            audioBytes += len;
        }
    }
}
