package com.elsavia.tjmsdk;

/**
 * Notified whenever the Bluetooth adapter is turned on or off.
 */
public interface IBluetoothStateListener {

    /**
     * 蓝牙状态改变
     *
     * @param isEnable 是否可用
     */
    void onBluetoothStateChange(boolean isEnable);
}
