/*
 * Delivers each scanned Bluetooth device with its signal strength.
 */
package com.elsavia.tjmsdk;

import android.bluetooth.BluetoothDevice;

public interface IScanResultListener {

    void onResult(BluetoothDevice device, int rssi);

    void onError(int code);
}
