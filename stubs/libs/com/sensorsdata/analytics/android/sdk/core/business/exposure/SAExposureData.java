// Stand-in for the SensorsData analytics SDK: the event an exposed view reports, with its properties and thresholds.
package com.sensorsdata.analytics.android.sdk.core.business.exposure;

import org.json.JSONObject;

public class SAExposureData {
    private final String event;
    private JSONObject properties;
    private final SAExposureConfig exposureConfig;

    public SAExposureData(String event, JSONObject properties) {
        this(event, properties, null);
    }

    public SAExposureData(String event, JSONObject properties, SAExposureConfig exposureConfig) {
        this.event = event;
        this.properties = properties;
        this.exposureConfig = exposureConfig;
    }

    public String getEvent() {
        return event;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    /** Null when the SDK's default thresholds apply. */
    public SAExposureConfig getExposureConfig() {
        return exposureConfig;
    }
}
