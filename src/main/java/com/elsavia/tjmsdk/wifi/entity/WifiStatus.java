package com.elsavia.tjmsdk.wifi.entity;

import com.elsavia.tjmsdk.m1s.entity.CommandBaseData;

/**
 * Reply to the Wi-Fi status query (opt 63002): 1, 4 and 5 in progress, 2 connected, 7 wrong
 * password.
 */
public class WifiStatus extends CommandBaseData {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
