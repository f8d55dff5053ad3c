/*
 * Fetches a DNS access configuration over HTTP through HttpFetcher, using the provider name of the
 * given ConfigSource. The response is a JSON envelope with a protocol version and an encrypted
 * payload. Only one envelope version is accepted, and the payload is decrypted with the source's
 * config key. applyConfig then parses the inner JSON and writes the version, TTL, host flag and
 * the block and allow lists into the shared DNSServerManager instance. Callers get a FetchResult
 * instead of an exception.
 */
package httpdns;

import android.text.TextUtils;

import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.manager.DNSServerManager;
import com.alibaba.pdns.manager.ConfigSource;
import com.alibaba.pdns.CacheKeyAndCipher;
import com.alibaba.pdns.ZoneSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置加载器
 * 负责请求、解析并应用配置，结果通过返回值传递
 */
public class DnsConfigLoader {

    /**
     * Short JSON keys. "v" is read both as the protocol version of the response envelope and as
     * the config version inside the decrypted payload.
     */
    private static final String keyVersion = "v";
    private static final String keyTtl = "ttl";
    private static final String keyData = "d";
    private static final String keyHostFlag = "uhf";
    private static final String keyAcl = "acl";
    private static final String keyBlockZones = "bz";
    private static final String keyBlockDomains = "bd";
    private static final String keyWhiteZones = "wz";
    private static final String keyWhiteDomains = "wd";
    private static final String keyLegacy = "b";

    /**
     * 加载结果
     */
    public static class FetchResult {
        /**
         * True once the payload was decrypted and passed to applyConfig, even if that call kept
         * the local config because the version was not newer. error is null in that case.
         */
        public boolean success;
        public Exception error;

        public FetchResult(boolean success, Exception error) {
            this.success = success;
            this.error = error;
        }
    }

    /**
     * 同步加载配置，返回加载结果
     */
    public static FetchResult fetchConfig(String host, ConfigSource acl) {
        if (TextUtils.isEmpty(host) || TextUtils.equals(host, "")) {
            return new FetchResult(false, new IllegalArgumentException("URL is empty"));
        }

        try {
            // Every failure below, including a null acl or a JSON parse error, is caught and
            // returned as a failed result rather than thrown.
            String httpResponse = HttpFetcher.getInstance().fetch(host, acl.providerName());

            if (!TextUtils.isEmpty(httpResponse) && !TextUtils.equals("", httpResponse)) {
                JSONObject jsonObject = new JSONObject(httpResponse);
                if (jsonObject.has(keyData)) {
                    int v = jsonObject.optInt(keyVersion);
                    // Only envelope version 10000 is handled. Any other value, including a missing
                    // "v" (read as 0), is reported as a failure.
                    if (v == 10000) {
                        String data = jsonObject.optString(keyData);
                        // An empty result from CacheKeyAndCipher.decryptConfig is reported as a decryption failure.
                        String decodeData = CacheKeyAndCipher.decryptConfig(acl.configKey(), data);
                        if (TextUtils.isEmpty(decodeData)) {
                            return new FetchResult(false, new Exception("Decryption failed"));
                        }
                        HttpDnsLog.d("getHttpResponse:" + decodeData);
                        applyConfig(decodeData, acl);
                        return new FetchResult(true, null);
                    } else {
                        return new FetchResult(false, new Exception("Unsupported protocol version: " + v));
                    }
                } else {
                    return new FetchResult(false, new Exception("Response missing 'd' field"));
                }
            } else {
                return new FetchResult(false, new Exception("Empty response from server"));
            }
        } catch (Exception | Error e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
            // Errors are wrapped, so the result always carries an Exception.
            return new FetchResult(false, e instanceof Exception ? (Exception) e : new Exception(e));
        }
    }

    /**
     * 应用配置
     */
    private static synchronized void applyConfig(String configStr, ConfigSource acl) {

        // The method is synchronized on the class, so two loads cannot interleave their writes to
        // the shared DNSServerManager fields through it.
        try {
            if (TextUtils.isEmpty(configStr) || TextUtils.equals("", configStr)) {
                return;
            }

            DNSServerManager server = DNSServerManager.instance();

            // 1. 解析 JSON
            JSONObject obj = new JSONObject(configStr);
            // 检查必需字段
            if (!obj.has(keyVersion)) {
                return; // 中止后续处理
            }

            // 校验版本号
            long localvv = server.configVersion;
            // optLong yields 0 when "v" is not a number. Example with a local version of 5: remote
            // 4 is dropped, remote 5 only refreshes the TTL, and remote 6 applies everything
            // below.
            long vv = obj.optLong(keyVersion);
            if (vv < localvv) {
                HttpDnsLog.d("getConfList 放弃配置，" + acl.providerName() + "接口版本" + vv + "<本地版本" + localvv);
                return;
            } else if (vv == localvv) {
                // 版本相等时也更新 TTL，刷新缓存时间
                HttpDnsLog.d("getConfList 放弃配置，" + acl.providerName() + "接口版本" + vv + "==本地版本" + localvv);
                if (obj.has(keyTtl)) {
                    server.configTtlSeconds = obj.optInt(keyTtl);
                    // The TTL start time comes from the monotonic clock, so changes to wall-clock
                    // time do not shift it.
                    server.ttlSetNanos = System.nanoTime();
                }
                return;// 中止后续处理
            }

            HttpDnsLog.d("getConfList 更新配置，" + acl.providerName() + "接口版本" + vv + ">本地版本" + localvv);

            // 2. 提取并更新 ACL 配置字段
            // 字段不存在时保持原值不变

            if (obj.has(keyAcl)) {
                JSONObject accessObj = obj.optJSONObject(keyAcl);
                if (accessObj != null) {
                    // 黑名单区
                    if (accessObj.has(keyBlockZones)) {
                        // getJSONArray throws if the field is present but not an array. That
                        // JSONException becomes an IllegalStateException, and fields already
                        // written stay as they are.
                        JSONArray zones = accessObj.getJSONArray(keyBlockZones);
                        ZoneSet zoneSet = new ZoneSet();
                        if (zones != null && zones.length() > 0) {
                            for (int i = 0; i < zones.length(); i++) {
                                String zone = zones.getString(i);
                                zone = stripTrailingDot(zone);
                                zoneSet.add(zone);
                            }
                        }
                        // Zones are built into a new set and swapped in with one reference
                        // assignment. The domain maps below are instead cleared and refilled in
                        // place.
                        server.blackZones = zoneSet;
                    }
                    // 黑名单域名
                    if (accessObj.has(keyBlockDomains)) {
                        JSONArray domains = accessObj.getJSONArray(keyBlockDomains);
                        if (domains != null) {
                            server.blackDomains.clear();
                            if (domains.length() > 0) {
                                for (int i = 0; i < domains.length(); i++) {
                                    String dom = domains.getString(i);
                                    dom = stripTrailingDot(dom);
                                    // The value stored is the entry's position in the array. A
                                    // domain listed twice keeps its last position.
                                    server.blackDomains.put(dom, i);
                                }
                            }
                        }
                    }
                    // 白名单区
                    if (accessObj.has(keyWhiteZones)) {
                        JSONArray zones = accessObj.getJSONArray(keyWhiteZones);
                        ZoneSet zoneSet = new ZoneSet();
                        if (zones != null && zones.length() > 0) {
                            for (int i = 0; i < zones.length(); i++) {
                                String zone = zones.getString(i);
                                zone = stripTrailingDot(zone);
                                zoneSet.add(zone);
                            }
                        }
                        server.whiteZones = zoneSet;
                    }
                    // 白名单域名
                    if (accessObj.has(keyWhiteDomains)) {
                        JSONArray domains = accessObj.getJSONArray(keyWhiteDomains);
                        if (domains != null) {
                            server.whiteDomains.clear();
                            if (domains.length() > 0) {
                                for (int i = 0; i < domains.length(); i++) {
                                    String dom = domains.getString(i);
                                    dom = stripTrailingDot(dom);
                                    server.whiteDomains.put(dom, i);
                                }
                            }
                        }
                    }
                }
            }

            // 3. 提取并更新整体配置字段
            if (obj.has(keyVersion)) {
                // The version is written after the lists. If parsing fails partway, the old
                // version stays, and a resend with the same version is applied in full instead of
                // only refreshing the TTL.
                server.configVersion = obj.optLong(keyVersion);
            }
            if (obj.has(keyTtl)) {
                server.configTtlSeconds = obj.optInt(keyTtl);
                server.ttlSetNanos = System.nanoTime();
            }
            if (obj.has(keyHostFlag)) {
                server.hostFlag = obj.optInt(keyHostFlag);
            }

        } catch (JSONException e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
            // Rethrown as an unchecked exception. fetchConfig catches it and reports a failed
            // result.
            throw new IllegalStateException(e);
        }

    }

    private static String stripTrailingDot(String s) {
        // Null and empty strings pass through unchanged. Only one trailing dot is removed, so
        // "example.com." becomes "example.com" and "a.b.." becomes "a.b.".
        if (s == null || s.isEmpty()) return s;
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }
}
