/*
 * Receives the device's Wi-Fi list or an error code.
 */
package com.elsavia.tjmsdk;

import com.elsavia.tjmsdk.wifi.entity.WiFiEntity;

import java.util.List;

public interface IWifiListGetListener {

    void onSuc(List<WiFiEntity> list);

    void onError(int code);

}
