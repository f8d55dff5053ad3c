package com.elsavia.tjmsdk.ble.entity;

import com.elsavia.tjmsdk.m1s.entity.CommandBaseData;

/**
 * The device's plain reply over BLE: the same opt/optnum/errcode envelope as the LAN replies.
 */
public class BaseBean extends CommandBaseData {
}
