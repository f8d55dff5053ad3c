// Stand-in for the Umeng share SDK: the platform keys and the file-provider authority, kept as given.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinAppId;
    private static String weixinAppSecret;
    private static String wxFileProvider;

    private PlatformConfig() {
    }

    public static synchronized void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static synchronized void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static synchronized String getWeixinAppId() {
        return weixinAppId;
    }

    public static synchronized String getWeixinAppSecret() {
        return weixinAppSecret;
    }

    public static synchronized String getWXFileProvider() {
        return wxFileProvider;
    }
}
