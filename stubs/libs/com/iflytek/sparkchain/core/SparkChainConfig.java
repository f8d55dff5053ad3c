// Stand-in for the iFlytek SparkChain SDK: the app's credentials for SDK start-up, kept as given.
package com.iflytek.sparkchain.core;

/**
 * Chained setters return this same object; getters give each value back, null when unset.
 */
public class SparkChainConfig {
    private String appID;
    private String apiKey;
    private String apiSecret;

    private SparkChainConfig() {
    }

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String appID) {
        this.appID = appID;
        return this;
    }

    public SparkChainConfig apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public SparkChainConfig apiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
        return this;
    }

    public String getAppID() {
        return appID;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }
}
