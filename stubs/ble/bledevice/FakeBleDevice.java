// Stand-in for the "XFTJ_" recorder's Bluetooth LE side (replaces the real device for the device SDK's Bluetooth jobs, on Robolectric's Bluetooth shadows): it shows up in LE scans, accepts a GATT connection, offers service 0000b002-… with characteristic 0000b003-…, and answers each JSON+NUL request written to it in 20-byte chunks by setting the characteristic for the read that follows: the Wi-Fi list (opt 63001, in parts fetched with listSub 1), Wi-Fi provisioning (63004) and its status (63002).
package bledevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FakeBleDevice {

    public static final UUID SERVICE = UUID.fromString("0000b002-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000b003-0000-1000-8000-00805f9b34fb");
    /** characters of the Wi-Fi list one read returns: at most 480 bytes, below the 512 a read holds */
    private static final int PART = 160;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final List<String[]> networks = new ArrayList<>();
    private final ByteArrayOutputStream request = new ByteArrayOutputStream();
    private String unreadList = "";
    private String joinSsid;
    private String joinPsk;
    private int statusPolls;

    public FakeBleDevice(Context context, String address, String name) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::onNewGattConnection);
    }

    public BluetoothDevice device() {
        return device;
    }

    /**
     * A network the device can see; password is what joining it takes.
     */
    public FakeBleDevice addNetwork(String ssid, String secu, int rssi, String password) {
        networks.add(new String[]{ssid, secu, String.valueOf(rssi), password});
        return this;
    }

    /**
     * One advertisement, heard by every LE scan running on the phone's adapter.
     */
    public void advertise(int rssi) {
        ShadowBluetoothAdapter shadow = Shadow.extract(adapter);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadow.getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    private void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                receive(c);
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                app.onCharacteristicRead(g, c, value, status);
            }
        });
        // A real link comes up after connectGatt has returned, not inside it.
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /**
     * Collects a request's chunks; once its NUL has come, the answer becomes the characteristic's
     * value, which the phone then reads.
     */
    private synchronized void receive(BluetoothGattCharacteristic characteristic) {
        byte[] chunk = characteristic.getValue();
        request.write(chunk, 0, chunk.length);
        if (chunk.length == 0 || chunk[chunk.length - 1] != 0) {
            return;
        }
        String text = new String(request.toByteArray(), 0, request.size() - 1, StandardCharsets.UTF_8);
        request.reset();
        characteristic.setValue(answer(JsonParser.parseString(text).getAsJsonObject()).getBytes(StandardCharsets.UTF_8));
    }

    private String answer(JsonObject command) {
        int opt = command.get("opt").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("opt", opt);
        reply.addProperty("errcode", 0);
        switch (opt) {
            case 63001:
                if (command.get("listSub").getAsInt() == 0) {
                    JsonArray list = new JsonArray();
                    for (String[] network : networks) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("ssid", network[0]);
                        entry.addProperty("secu", network[1]);
                        entry.addProperty("rssi", Integer.parseInt(network[2]));
                        list.add(entry);
                    }
                    reply.add("list", list);
                    unreadList = reply.toString();
                }
                String part = unreadList.substring(0, Math.min(PART, unreadList.length()));
                unreadList = unreadList.substring(part.length());
                return part;
            case 63004:
                joinSsid = command.get("ssid").getAsString();
                joinPsk = command.has("psk") ? command.get("psk").getAsString() : "";
                statusPolls = 0;
                break;
            case 63002:
                reply.addProperty("status", joinStatus(++statusPolls));
                break;
            default:
                reply.addProperty("errcode", 1);
        }
        return reply.toString();
    }

    /**
     * 0 nothing asked, 1 still joining (the first poll), 2 joined, 7 wrong password, 3 no such
     * network.
     */
    private int joinStatus(int poll) {
        if (joinSsid == null) {
            return 0;
        }
        if (poll == 1) {
            return 1;
        }
        for (String[] network : networks) {
            if (network[0].equals(joinSsid)) {
                return network[3].equals(joinPsk) ? 2 : 7;
            }
        }
        return 3;
    }
}
