package com.alibaba.pdns;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cache keys and the config payload cipher.
 */
public final class CacheKeyAndCipher {

    private CacheKeyAndCipher() {
    }

    /**
     * Cache key of a record: network group, host and query type. Insert and lookup both build
     * their keys here.
     */
    public static String cacheKey(String group, String host, String qtype) {
        return group + "|" + host + "|" + qtype;
    }

    /**
     * Decrypts a config payload: Base64 of a 16-byte IV followed by AES/CBC/PKCS5 cipher text,
     * keyed by the first 16 bytes of SHA-256 over the AccessKey secret. Returns "" when the key or
     * data is missing or does not decrypt.
     */
    public static String decryptConfig(String key, String cipherText) {
        if (key == null || key.isEmpty() || cipherText == null || cipherText.isEmpty()) {
            return "";
        }
        try {
            byte[] data = Base64.getDecoder().decode(cipherText);
            if (data.length <= 16) {
                return "";
            }
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                    new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
