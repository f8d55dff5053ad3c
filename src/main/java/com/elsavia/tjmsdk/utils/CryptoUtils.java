package com.elsavia.tjmsdk.utils;

import android.util.Base64;

/**
 * Wire encoding of the LAN text frames: each frame carries its UTF-8 bytes as Base64, on one line.
 */
public class CryptoUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when the text is not Base64.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
