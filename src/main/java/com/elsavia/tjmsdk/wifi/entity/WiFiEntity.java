package com.elsavia.tjmsdk.wifi.entity;

import java.io.Serializable;

/**
 * One network the device can see: its name, its security ("NONE", "WEP", "WPA-PSK", "WPA2-EAP",
 * the names configWifi sends back) and its signal strength in dBm.
 */
public class WiFiEntity implements Serializable {
    private String ssid;
    private String secu;
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSecu() {
        return secu;
    }

    public void setSecu(String secu) {
        this.secu = secu;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
