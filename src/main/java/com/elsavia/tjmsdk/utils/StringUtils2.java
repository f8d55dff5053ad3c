package com.elsavia.tjmsdk.utils;

public class StringUtils2 {

    /**
     * True for null and for "". A string of spaces is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
