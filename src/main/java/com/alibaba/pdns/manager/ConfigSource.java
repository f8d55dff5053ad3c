package com.alibaba.pdns.manager;

/**
 * What the config loader needs from the provider it loads for.
 */
public interface ConfigSource {
    /**
     * The provider's name, used as the fetch tag and in the log.
     */
    String providerName();

    /**
     * The key the config payload is decrypted with.
     */
    String configKey();
}
