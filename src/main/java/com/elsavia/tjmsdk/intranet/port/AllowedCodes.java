/*
 * Checks membership in a set of five integer codes; isAllowed scans linearly and returns true on
 * an exact match.
 */
package com.elsavia.tjmsdk.intranet.port;

public class AllowedCodes {
    private static int[] allowedCodes = {61001, 61002, 61005, 61006, 61007};

    public static boolean isAllowed(int code) {
        for (int allowedCode : allowedCodes) {
            if (code == allowedCode) {
                return true;
            }
        }

        return false;
    }
}
