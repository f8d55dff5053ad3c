/*
 * A global flag that GattWriteTask and RequestManager2 check before sending, and that stops
 * sending when it is false.
 */
package com.elsavia.tjmsdk.ble.config;

public class BleState {
    public static boolean available = false;
}
