/*
 * Callback contract for GATT events: connection established, status code changes and
 * characteristic change notifications.
 */
package com.elsavia.tjmsdk.ble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface BleGattListener {

    void onConnected();

    void onStatusChange(int code);

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

}
