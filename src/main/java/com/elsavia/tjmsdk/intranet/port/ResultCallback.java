/*
 * Single-method callback that delivers a string code together with a string payload.
 */
package com.elsavia.tjmsdk.intranet.port;

public interface ResultCallback {
    void onReceive(String code, String str);
}
