/*
 * Singleton front end over the shared BleGattController: its constructor fixes the UUIDs once, and
 * scan, disconnect and state-listener calls are passed straight through. connect starts a
 * 30-second CountdownHelper timer and then opens the GATT connection. Whichever comes first
 * decides what the caller's listener hears: link success, a status change, or the timeout.
 * sendRequest goes ahead only once BleState.available is set. It stamps the request with the
 * controller's current gatt and characteristic and lazily creates the RequestManager2 that holds
 * listeners by request hash code. release tears down the controller, the queue and the timer, in
 * that order.
 */
package com.elsavia.tjmsdk.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import com.elsavia.tjmsdk.IBLEDeviceConnectListener;
import com.elsavia.tjmsdk.IBluetoothStateListener;
import com.elsavia.tjmsdk.IScanResultListener;
import com.elsavia.tjmsdk.ble.config.BleConstants;
import com.elsavia.tjmsdk.ble.config.BleState;
import com.elsavia.tjmsdk.ble.entity.RequestParam;
import com.elsavia.tjmsdk.ble.gatt.BleGattController;
import com.elsavia.tjmsdk.ble.callback.BleGattListener;
import com.elsavia.tjmsdk.ble.callback.BleResponseListener;
import com.elsavia.tjmsdk.ble.request.RequestManager2;
import com.elsavia.tjmsdk.utils.CountdownHelper;
import com.elsavia.tjmsdk.utils.StringUtils2;
import com.elsavia.tjmsdk.utils.log.Logger2;

public class BleManager {
    private static BleManager sInstance;
    private final String TAG = "a";
    /**
     * Created on the first accepted sendRequest and set back to null by release, so a request
     * after release builds a fresh queue.
     */
    private RequestManager2 requestQueue;

    private BleGattController bleGattController;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;

    private BleManager() {
        bleGattController = BleGattController.getInstance();
        // The notify UUID becomes the service UUID and the write UUID becomes the characteristic
        // UUID that service discovery matches; setUuids also marks the controller as configured.
        bleGattController.setUuids(BleConstants.notifyUuid, BleConstants.writeUuid);
    }

    public static BleManager getInstance() {
        // Checked again inside the class lock so that two first callers racing here still build
        // only one instance.
        if (sInstance == null) {
            synchronized (BleManager.class) {
                if (sInstance == null) {
                    sInstance = new BleManager();
                }
            }
        }
        return sInstance;
    }

    public void startScan(IScanResultListener listener1) {
        bleGattController.startScan(listener1);
    }

    public void stopScan() {
        bleGattController.stopScan();
    }

    public void disconnect() {
        bleGattController.disconnect();
    }

    /**
     * The controller goes first (receiver, link, scan), then the queue, then the countdown, so a
     * pending connect timeout cannot call onFinish2 afterwards.
     */
    public void release() {
        bleGattController.release();
        if (requestQueue != null) {
            requestQueue.release();
            requestQueue = null;
        }
        CountdownHelper.cancel();
    }

    public void sendRequest(RequestParam requestParam, final BleResponseListener listener1) {
        Logger2.debug(TAG, "request sendRequestData");
        // A null param, a link not marked available, or an empty payload string each end here with
        // only a log line; the listener is never called in those cases.
        if (requestParam == null) {
            Logger2.debug(TAG, "request requestParam is null");
            return;
        }
        if (!BleState.available) {
            Logger2.debug(TAG, "request ble unconnected");
            return;
        }
        if (StringUtils2.isEmpty(requestParam.getParam())) {
            Logger2.debug(TAG, "request param is null");
            return;
        }

        // The controller sets this pair only after discovery finds the configured characteristic,
        // the same point where it sets BleState.available.
        requestParam.setGatt(bleGattController.getGatt());
        requestParam.setCharact(bleGattController.getCharacteristic());

        if (requestQueue == null) {
            requestQueue = new RequestManager2();
        }
        // The listener is stored under the request's hash code before the send starts.
        requestQueue.putCallback(requestParam.getHashCode(), listener1);
        requestQueue.sendRequest(requestParam);
    }


    public void addBluetoothStateListener(IBluetoothStateListener listener) {
        bleGattController.addStateListener(listener);
    }

    public void removeBluetoothStateListener(IBluetoothStateListener listener) {
        bleGattController.removeStateListener(listener);
    }


    public boolean isBluetoothEnabled() {
        // 3 is the controller's enabled result. The call also refreshes the controller's adapter
        // and its connected flag.
        return 3 == bleGattController.getBluetoothState();
    }


    public void connect(String devAddress, IBLEDeviceConnectListener connectListener) {
        // An empty or null address reports 100004 at once, without starting the timer or touching
        // the controller.
        if (TextUtils.isEmpty(devAddress)) {
            if (connectListener != null) {
                connectListener.onDisconnect(100004);
            }
            return;
        }
        // If neither onConnected nor onStatusChange cancels it within 30 000 ms, the listener gets
        // 100005 and disconnect runs. When a gatt is open, that disconnect also delivers 100006
        // through onStatusChange.
        CountdownHelper.start3(30 * 1000L, new CountdownHelper.FinishListener() {
            @Override
            public void onFinish2() {
                if (connectListener != null) {
                    connectListener.onDisconnect(100005);
                }
                disconnect();
            }
        });
        bleGattController.connect(devAddress, new BleGattListener() {

            @Override
            public void onConnected() {
                // This fires on the link-level connect, before service discovery, so
                // BleState.available may still be false at this point.
                CountdownHelper.cancel();
                if (connectListener != null) {
                    connectListener.onConnectSuc();
                }
            }

            @Override
            public void onStatusChange(int status) {
                // Receives 100006 from the controller's disconnect, including teardowns started by
                // the gatt callback itself.
                CountdownHelper.cancel();
                if (connectListener != null) {
                    connectListener.onDisconnect(status);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                BleManager.this.gatt = gatt;
                BleManager.this.characteristic = characteristic;
            }
        });

    }


}
