/*
 * Builds a request signature: up to three string maps are merged into one, keys are ordered by
 * their first character, the pairs are joined as key=value with '&', and an HMAC-SHA256 of that
 * text is returned as uppercase hex. The key is the two secrets joined together. The main method
 * makes one sample call and prints the result.
 */
package com.briralin.library.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256签名工具类
 * <p>
 * 签名规则：1.按参数名首字符排序拼接 2.前置+后置密钥拼接 3.HMAC-SHA256加密 4.大写HEX输出
 */
public class HmacSha256SignUtil {

    /**
     * HMAC-SHA256算法常量
     */
    private static final String HMAC_SHA256_ALGORITHM = "HmacSHA256";

    /**
     * 生成HMAC-SHA256签名
     *
     * @param param1     第一组传参KV
     * @param param2     第二组传参KV
     * @param param3     第三组传参KV
     * @param preSecret  前置密钥
     * @param postSecret 后置密钥
     * @return 大写HEX签名结果
     * @throws NoSuchAlgorithmException 算法不存在异常
     * @throws InvalidKeyException      密钥无效异常
     */
    public static String generateSign(Map<String, String> param1, Map<String, String> param2, Map<String, String> param3,
                                      String preSecret, String postSecret) throws NoSuchAlgorithmException, InvalidKeyException {
        // 1. 合并并校验所有传参KV
        Map<String, String> allParams = new HashMap<>();
        // Call order matters: a later map overwrites an earlier one when their trimmed keys are
        // equal, so param3 has the last word.
        addNonEmptyParams(allParams, param1);
        addNonEmptyParams(allParams, param2);
        addNonEmptyParams(allParams, param3);

        // 2. 参数名排序
        List<String> sortedKeys = new ArrayList<>(allParams.keySet());
        // Only the first character's code is compared, so keys with the same first letter compare
        // equal. The stable sort then leaves them in HashMap iteration order; for example "page",
        // "phone" and "platform" all compare as 'p'.
        Collections.sort(sortedKeys, Comparator.comparingInt(key -> key.charAt(0))); // 仅按首字符的编码排序

        // 3. 按key1=value1&key2=value2&... 拼接原始串
        StringBuilder rawStringBuilder = new StringBuilder();
        for (int i = 0; i < sortedKeys.size(); i++) {
            String key = sortedKeys.get(i);
            String value = allParams.get(key);
            // The separator goes before every pair except the first, so an empty merged map gives
            // an empty string, which is still signed.
            if (i > 0) {
                rawStringBuilder.append("&");
            }
            rawStringBuilder.append(key).append("=").append(value);
        }

        // 4. 拼接前置+后置密钥
        String secretKey = preSecret + postSecret;

        // 5. 生成HMAC-SHA256签名
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), HMAC_SHA256_ALGORITHM);
        // A new Mac is made on each call, so calls share no Mac state.
        Mac mac = Mac.getInstance(HMAC_SHA256_ALGORITHM);
        mac.init(secretKeySpec);
        byte[] prehashBytes = rawStringBuilder.toString().getBytes(StandardCharsets.UTF_8);
        // SHA-256 produces 32 bytes, so the returned hex string is 64 characters long.
        byte[] signBytes = mac.doFinal(prehashBytes);

        // 6. 转大写HEX输出
        return bytesToHexUpperCase(signBytes);
    }

    /**
     * 合并非空传参（校验key/value合法性）
     */
    private static void addNonEmptyParams(Map<String, String> targetParams, Map<String, String> sourceParams) {
        // A null or empty source adds nothing and leaves the target unchanged.
        if (sourceParams == null || sourceParams.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> entry : sourceParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // 过滤空key/value
            if (key == null || key.isEmpty() || value == null || value.isEmpty()) {
                // A skipped entry never reaches the target, so it cannot overwrite a value taken
                // from an earlier map.
                continue;
            }
            // 去除首尾空格，防止格式差异
            targetParams.put(key.trim(), value.trim());
        }
    }

    /**
     * 字节数组转大写HEX字符串
     */
    private static String bytesToHexUpperCase(byte[] bytes) {
        StringBuilder hexStringBuilder = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps the signed byte to 0..255. For example, (byte)-1 becomes 255,
            // which gives "ff", and 10 gives "a".
            String hex = Integer.toHexString(aByte & 0xFF);
            // Single-digit results are padded with a leading '0', so each byte always takes two
            // characters, for example "0a".
            if (hex.length() == 1) {
                hexStringBuilder.append('0');
            }
            hexStringBuilder.append(hex);
        }
        // 转大写
        return hexStringBuilder.toString().toUpperCase();
    }

    // 测试用例（可直接运行验证）
    public static void main(String[] args) {
        try {
            // 构造测试传参
            Map<String, String> param1 = new HashMap<>();
            param1.put("app_version", "1.5.2");
            param1.put("platform", "android");
            param1.put("timestamp", "1735689600000");
            param1.put("nonce", "8e9f7d6c5b4a3210");
            param1.put("device_id", "OAID1234567890");

            Map<String, String> param2 = new HashMap<>();
            param2.put("api_version", "v1");
            param2.put("page", "1");

            Map<String, String> param3 = new HashMap<>();
            param3.put("user_name", "test_user");
            param3.put("phone", "13800138000");
            // 前置密钥、后置密钥
            String preSecret = "APP_KEY_PLACEHOLDER";
            String postSecret = "SALT_PLACEHOLDER";

            // 生成签名
            String sign = HmacSha256SignUtil.generateSign(param1, param2, param3, preSecret, postSecret);
            // This line prints a fixed literal; the string that is actually signed is built inside
            // generateSign and is not returned.
            System.out.println("签名原始串：app_version=1.5.2&device_id=OAID1234567890&nonce=8e9f7d6c5b4a3210&page=1&phone=13800138000&platform=android&timestamp=1735689600000&api_version=v1&user_name=test_user");
            System.out.println("HMAC-SHA256签名结果：" + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
