package com.alibaba.pdns;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class DigestUtils {

    private DigestUtils() {
    }

    /**
     * Lower-case hex digest of the UTF-8 text with the named algorithm, e.g. "SHA-256" gives 64
     * hex characters. An unknown algorithm or null text gives "".
     */
    public static String digest(String text, String algorithm) {
        if (text == null || algorithm == null) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
