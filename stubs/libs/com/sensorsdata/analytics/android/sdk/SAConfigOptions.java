// Stand-in for the SensorsData analytics SDK: the start-up options (server address, logging), kept as given.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    private final String serverUrl;
    private boolean logEnabled;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
