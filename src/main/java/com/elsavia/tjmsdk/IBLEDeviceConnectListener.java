/*
 * Reports BLE connection success, failure and later disconnection.
 */
package com.elsavia.tjmsdk;

public interface IBLEDeviceConnectListener {
    void onConnectSuc();

    void onError(int code);

    void onDisconnect(int errorCode);
}
