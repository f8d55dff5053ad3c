package com.elsavia.tjmsdk.wifi.entity;

import com.elsavia.tjmsdk.m1s.entity.CommandBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the Wi-Fi list command (opt 63001). getList never returns null: a reply without a list
 * reads as an empty one.
 */
public class WiFiListEntity extends CommandBaseData {

    private List<WiFiEntity> list;

    public List<WiFiEntity> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<WiFiEntity> list) {
        this.list = list;
    }
}
