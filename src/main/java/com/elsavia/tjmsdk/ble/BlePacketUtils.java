/*
 * Turns a packet map into its JSON text followed by one NUL character and logs it; a null map
 * gives an empty string.
 */
package com.elsavia.tjmsdk.ble;

import java.util.Map;

import org.json.JSONObject;

import com.elsavia.tjmsdk.utils.log.Logger2;

public class BlePacketUtils {

    public static String encodePacket(Map packetMap) {
        if (null == packetMap) {
            return "";
        }
        String packetStr = new JSONObject(packetMap).toString();
        packetStr += "\0";

        Logger2.verbose("packet ", "" + packetStr);
        return packetStr;
    }


}
