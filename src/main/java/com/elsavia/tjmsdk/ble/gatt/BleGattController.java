/*
 * Process-wide singleton that owns the Bluetooth adapter, one GATT connection, and a receiver for
 * adapter on/off broadcasts. Scanning uses the legacy LE scan API and passes on only devices whose
 * names start with XFTJ_. connect closes any previous gatt and opens a new one. The gatt callback
 * then discovers services and, on finding the configured service and characteristic UUIDs, stores
 * the pair, sets BleState.available and hands the pair to the connect listener. A drop with status
 * 133 may reconnect to the same address; other drops go through disconnect, which reports 100006.
 * Adapter on/off changes are fanned out to the registered state listeners.
 */
package com.elsavia.tjmsdk.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elsavia.tjmsdk.IBluetoothStateListener;
import com.elsavia.tjmsdk.IScanResultListener;
import com.elsavia.tjmsdk.ElsaViaTjmsdk;
import com.elsavia.tjmsdk.ble.config.BleState;
import com.elsavia.tjmsdk.ble.callback.BleErrorListener;
import com.elsavia.tjmsdk.ble.callback.BleGattListener;
import com.elsavia.tjmsdk.utils.StringUtils2;
import com.elsavia.tjmsdk.utils.log.Logger2;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class BleGattController {


    private final String TAG = "a";


    /**
     * Filled by getBluetoothState, or lazily by doConnect; startScan and stopScan skip the adapter
     * calls while it is null.
     */
    private BluetoothAdapter bluetoothAdapter = null;
    private BluetoothManager bluetoothManager = null;
    /**
     * Tracks whether the adapter is enabled, set by getBluetoothState and by the state receiver;
     * its only reader is the status-133 reconnect check.
     */
    private boolean connected = false;

    /**
     * Handle returned by connectGatt; disconnect treats null as nothing to close.
     */
    private BluetoothGatt bluetoothGatt = null;

    /**
     * Kept so that the status-133 path can reconnect to the same device without the caller.
     */
    private String deviceAddress = "";
    private String serviceUuid = "";
    private String characteristicUuid = "";

    /**
     * Set by setUuids; its only effect is whether a failed discovery reports (null, null) to the
     * connect listener.
     */
    private boolean configured = false;
    private boolean scanning = false;

    /**
     * Read results arrive through onError, write results through onInterrupt, and disconnect calls
     * onStart.
     */
    private BleErrorListener characteristicCallback;
    private BleGattListener connectCallback;
    private IScanResultListener scanListener;

    /**
     * Set only when discovery matches the characteristic while a connect listener exists; cleared
     * by connect, by disconnect and on a status-133 drop.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;

    /**
     * Called for each advertisement seen. filterDevice returns true for devices to drop, so only
     * kept devices reach the listener, together with their RSSI.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Logger2.debug(TAG, "onLeScan ");
            if (scanListener != null) {
                boolean result = filterDevice(device);
                if (!result) {
                    scanListener.onResult(device, rssi);
                }
            }
        }
    };
    /**
     * Set by disconnect and cleared by doConnect after connectGatt is issued; a status-133 drop
     * reconnects only while it is false.
     */
    private boolean closedByUser = false;

    // set to 19 once the peer ended the link; no further reconnects are tried then
    private int retryState = 0;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            Logger2.verbose(TAG, "-------- onConnectionStateChange: thread "
                    + Thread.currentThread() + " status " + status + " ++ "
                    + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A fresh successful connection lifts the peer-termination block, so later drops
                // are judged again.
                retryState = 0;
                Logger2.verbose(TAG, "Connected to GATT server.");
                // Discovery is started here, but onConnected is reported at once, so the listener
                // hears of the link before the characteristic is resolved.
                bluetoothGatt.discoverServices();
                if (connectCallback != null) {
                    connectCallback.onConnected();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (status == 0x13) {//Connection terminated by peer user

                    retryState = 0x13;
                    disconnect();
                    Logger2.verbose("=========", "不再进行重连");
                } else if (retryState == 0x13) {
                    // The flag clears only on the next STATE_CONNECTED, so a drop before that
                    // point, even one with status 133, tears down instead of retrying.
                    Logger2.verbose("=========", "不再进行重连22");
                    disconnect();
                } else if (status == 133) {
                    String message = "Cannot connect device with error status: "
                            + status + " === " + newState;
                    Logger2.verbose("蓝牙释放所有资源1", "蓝牙释放所有资源1");
                    gatt.close();
                    BleGattController.this.gatt = null;
                    characteristic = null;
                    Logger2.verbose(TAG, message);
                    if (!closedByUser && connected) {
                        // Trying to re-connect to the same device
                        doConnect(deviceAddress);
                    }
                } else {
                    // Every other disconnect status ends in a full teardown through disconnect.
                    Logger2.verbose("=========", "不再进行重连33");
                    disconnect();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed status, no matching service, or no matching characteristic each fall
            // through to the final check below; only a null service list returns silently.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 获取服务列表
                List<BluetoothGattService> services = gatt
                        .getServices();
                if (services == null)
                    return; // 没有服务

                // 遍历每一个服务
                for (BluetoothGattService service : services) {
                    String serviceUuid = service.getUuid().toString();
                    Logger2.verbose("---------- BLE", "Services UUID: " + serviceUuid);
                    // Matching uses exact string equality with UUID.toString, which is lowercase,
                    // so the configured UUIDs must be lowercase too.
                    if (StringUtils2.isEmpty(BleGattController.this.serviceUuid) || !BleGattController.this.serviceUuid.equals(serviceUuid)) {
                        continue;
                    }
                    List<BluetoothGattCharacteristic> characters = service
                            .getCharacteristics();
                    for (BluetoothGattCharacteristic subChar : characters) {
                        final String charUuid = subChar.getUuid().toString();
                        Logger2.verbose("---------- BLE", "Characteristic UUID :" + charUuid);
                        // BleState.available is set whether or not a connect listener exists, but
                        // the gatt and characteristic pair is stored only when one does.
                        if (!StringUtils2.isEmpty(characteristicUuid) && characteristicUuid.equals(charUuid)) {
                            BleState.available = true;
                            if (connectCallback != null) {
                                BleGattController.this.gatt = gatt;
                                BleGattController.this.characteristic = subChar;
                                connectCallback.onCharacteristicChanged(gatt, subChar);
                            }
                            return;
                        }
                    }

                }
            }
            // Tells the listener that discovery found nothing usable; it is sent only after
            // setUuids has run.
            if (connectCallback != null && configured) {
                connectCallback.onCharacteristicChanged(null, null);
            }
        }

        // The status and the value, decoded with the platform default charset, go to onError; a
        // null value becomes an empty string.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            String dataString = value == null ? "" : new String(value);
            Logger2.info(TAG, "读成功" + " status =" + status + "  :: " + dataString);

            if (characteristicCallback != null) {
                characteristicCallback.onError(status, dataString);
            }
        }

        // Same decoding as reads; the write status and value are passed to onInterrupt.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            String dataString = value == null ? "" : new String(value);
            Logger2.info(TAG, "写成功" + " status =" + status + "  :: " + dataString);

            if (characteristicCallback != null) {
                characteristicCallback.onInterrupt(status, dataString);
            }
        }

        // Incoming notifications are only logged here, and no listener is called.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            Logger2.verbose(TAG, "接收通知" + (value == null ? "" : new String(value)));
        }
    };

    /**
     * registerReceiver2 is called only here, so once release has unregistered the receiver,
     * adapter on/off events no longer reach the state listeners.
     */
    private BleGattController() {
        registerReceiver2();
    }

    /**
     * Holder-class idiom: the instance is built when this is first called, and class
     * initialization makes that single and thread-safe.
     */
    public static final BleGattController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Must run before connect for discovery to match anything; empty UUIDs never match.
     */
    public void setUuids(String serviceUuid, String characteristicUuid) {
        configured = true;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    public void setErrorListener(final BleErrorListener characteristicCallback) {
        this.characteristicCallback = characteristicCallback;
    }

    /**
     * 返回蓝牙状态：1 不支持蓝牙，2 蓝牙未开启，3 蓝牙已开启
     */
    public int getBluetoothState() {
        //不支持蓝牙
        if (!ElsaViaTjmsdk.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return 1;
        }
        // Side effects: bluetoothManager and bluetoothAdapter are cached here, and connected is
        // updated to match the adapter's enabled flag, but only when the adapter exists.
        bluetoothManager = (BluetoothManager) ElsaViaTjmsdk.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager == null) {
            return 1;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {//不支持蓝牙
            return 1;
        }
        if (!bluetoothAdapter.isEnabled()) {//未开启蓝牙
            connected = false;
            return 2;
        } else {//已开启
            Logger2.verbose(TAG, "ble opened");
            connected = true;
            return 3;
        }
    }

    /**
     * 只有蓝牙打开时才能开始扫描
     */
    public void startScan(IScanResultListener listener) {
        // The listener is stored before the state check, so it stays set even when the scan cannot
        // start.
        this.scanListener = listener;
        int state = getBluetoothState();
        if (3 == state) {
            Logger2.verbose(TAG, "start scan");
            if (bluetoothAdapter != null) {
                scanning = true;
                bluetoothAdapter.startLeScan(scanCallback);
            }
        } else {
            // Any scan this class started is stopped, and the state is mapped; for example, state
            // 2 (disabled) is reported as 100002.
            stopScan();
            if (listener != null) {
                listener.onError(toErrorCode(state));
            }
        }
    }

    // maps a state from getBluetoothState() to the error code reported to the scan listener
    private int toErrorCode(int state) {
        // startScan calls this only with 1 or 2, so the default branch is never taken from there.
        switch (state) {
            case 1:
                return 100001;
            case 2:
                return 100002;
            default:
                return 100003;
        }
    }

    /**
     * 过滤设备
     *
     * @return 需要过滤掉返回true，否则返回false
     */
    private boolean filterDevice(final BluetoothDevice device) {
        if (device == null) {
            return true;
        }

        Logger2.debug(TAG, "filterResult");

        // Devices that advertise no name are dropped before the prefix check.
        if (TextUtils.isEmpty(device.getName())) {
            return true;
        }

        String deviceName = device.getName();


        // Example: "XFTJ" (4 chars) fails the 5-char length check, while "XFTJ_01" passes both
        // checks and is kept. The prefix test is case-sensitive.
        if (StringUtils2.isEmpty(deviceName) || deviceName.length() < "XFTJ_".length()) {
            Logger2.debug(TAG, "filterResult, name length not right");
            return true;
        } else {
            if (!deviceName.startsWith("XFTJ_")) {
                Logger2.debug(TAG, "filterResult, name not start with xftj");
                return true;
            }
        }
        return false;
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // The scanning flag keeps stopLeScan from being called when this class has no scan
        // running.
        if (scanning && bluetoothAdapter != null) {
            Logger2.verbose(TAG, "stop scan");
            scanning = false;
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }


    private void unregisterReceiver2() {
        if (stateReceiver != null) {
            ElsaViaTjmsdk.getAppContext().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    /**
     * The receiver goes first, then the link, which reports 100006 if a gatt was open, then any
     * scan.
     */
    public void release() {
        unregisterReceiver2();
        disconnect();
        stopScan();
    }

    /**
     * 蓝牙连接
     */
    public void connect(String deviceAddress, BleGattListener connectCallback) {
        this.connectCallback = connectCallback;
        this.deviceAddress = deviceAddress;
        // Closing the old gatt here bypasses disconnect, so no 100006 is reported, and the new
        // listener is already in place for any later callbacks.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
            gatt = null;
            characteristic = null;
        }
        doConnect(deviceAddress);
    }

    /**
     * Fills in the manager and adapter if getBluetoothState has not, then calls connectGatt with
     * autoConnect false, which makes a direct attempt. closedByUser is cleared only after the
     * attempt is issued.
     */
    private void doConnect(String deviceAddress) {
        Logger2.verbose("--- 请求连接设备", "请求连接设备 ： " + deviceAddress);
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) ElsaViaTjmsdk.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothAdapter == null) {
            Logger2.verbose(TAG, "BluetoothAdapter not initialized or unspecified address.");
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        // 得到蓝牙设备
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (device == null) {
            Logger2.verbose(TAG, "Device not found.  Unable to connect.");
        }
        // 连接远程设备, false表示不自动连接
        bluetoothGatt = device.connectGatt(ElsaViaTjmsdk.getAppContext(), false, gattCallback);
        Logger2.verbose(TAG, "Trying to create a new connection.");
        closedByUser = false;
    }

    /**
     * 关闭连接
     */
    public synchronized void disconnect() {
        // Does nothing, and reports nothing, when no gatt is open or the adapter was never
        // obtained.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Logger2.verbose(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // The link is marked unusable for sendRequest, and the status-133 reconnect is blocked,
        // before the gatt is closed.
        BleState.available = false;
        closedByUser = true;
        bluetoothGatt.close();
        bluetoothGatt = null;
        gatt = null;
        characteristic = null;
        Logger2.verbose("断开蓝牙连接", "断开蓝牙连接scan");
        if (characteristicCallback != null) {
            characteristicCallback.onStart();
        }

        // The gatt callback also calls disconnect, so the connect listener hears 100006 after a
        // peer termination and after other non-133 drops.
        if (connectCallback != null) {
            connectCallback.onStatusChange(100006);
        }
    }

    /**
     * Null until discovery matches the characteristic while a listener is set, and null again
     * after any close.
     */
    public BluetoothGatt getGatt() {
        return gatt;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    // ==================== 蓝牙开关广播
    private BluetoothStateReceiver stateReceiver = null;

    /**
     * The null check keeps repeated calls to one registered receiver.
     */
    private synchronized void registerReceiver2() {
        if (stateReceiver != null) {
            return;
        }
        stateReceiver = new BluetoothStateReceiver();
        final IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ElsaViaTjmsdk.getAppContext().registerReceiver(stateReceiver, bluetoothFilter);
    }

    private static class InstanceHolder {
        private static final BleGattController instance = new BleGattController();
    }

    private class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                // Only the settled OFF and ON states change anything, and the transitional states
                // are just logged; OFF also stops any running scan before listeners hear false.
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:
                        Logger2.verbose("蓝牙", "off");
                        connected = false;
                        stopScan();
                        notifyBluetoothStateChanged(false);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger2.verbose("蓝牙", "turning on");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger2.verbose("蓝牙", "on");
                        connected = true;
                        notifyBluetoothStateChanged(true);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger2.verbose("蓝牙", "turning off");
                        break;
                }
            }
        }
    }

    private List<IBluetoothStateListener> stateListeners = new ArrayList<>();

    public void addStateListener(IBluetoothStateListener stateListener) {
        // Duplicates are refused, so each listener is told once per change.
        if (!stateListeners.contains(stateListener)) {
            stateListeners.add(stateListener);
        }
    }

    public void removeStateListener(IBluetoothStateListener stateListener) {
        if (stateListeners.contains(stateListener)) {
            stateListeners.remove(stateListener);
        }
    }

    /**
     * Called from the receiver on ON and OFF, with true for ON; listeners run on the thread that
     * delivers the broadcast.
     */
    public void notifyBluetoothStateChanged(boolean state) {
        for (IBluetoothStateListener listener : stateListeners) {
            listener.onBluetoothStateChange(state);
        }
    }

}
