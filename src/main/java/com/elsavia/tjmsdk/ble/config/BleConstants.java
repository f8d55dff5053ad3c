/*
 * Holds the two characteristic UUID strings, named notify and write, shared by the BLE code.
 */
package com.elsavia.tjmsdk.ble.config;

/**
 * Description:供BLE蓝牙项目使用的请求响应统一UUID
 */
public class BleConstants {

    public static String notifyUuid = "0000b002-0000-1000-8000-00805f9b34fb";
    public static String writeUuid = "0000b003-0000-1000-8000-00805f9b34fb";

}
