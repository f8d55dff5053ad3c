/*
 * Callback pair for byte messages with an explicit length, and for text notifications.
 */
package com.elsavia.tjmsdk.intranet.port;

public interface IDeviceResult {
    void onMessage(byte[] bytes, int byteLength);

    void onNotify(String text);
}
