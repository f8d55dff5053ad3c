/*
 * Bundles what a connection attempt needs: a weakly held Activity, a target address, service and
 * characteristic UUID strings and a timeout. They are filled through the Builder and can still be
 * changed afterwards through the setters.
 */
package com.elsavia.tjmsdk.ble.entity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ConnectParam {

    /**
     * Held weakly so this object does not keep the Activity alive; get() returns null once the
     * Activity has been collected, so readers must check before use.
     */
    private WeakReference<Activity> activity;
    private String targetAddress;
    private String uuidService;
    private String uuidCharacteristic;
    private long timeout;

    /**
     * Copies each Builder value as is; nothing is validated, so unset strings stay null.
     */
    private ConnectParam(Builder builder) {
        activity = builder.activity;
        targetAddress = builder.targetAddress;
        uuidService = builder.uuidService;
        uuidCharacteristic = builder.uuidCharacteristic;
        timeout = builder.timeout;
    }

    public WeakReference<Activity> getActivity() {
        return activity;
    }

    public void setActivity(WeakReference<Activity> activity) {
        this.activity = activity;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public String getUuidService() {
        return uuidService;
    }

    public void setUuidService(String uuidService) {
        this.uuidService = uuidService;
    }

    public String getUuidCharacteristic() {
        return uuidCharacteristic;
    }

    public void setUuidCharacteristic(String uuidCharacteristic) {
        this.uuidCharacteristic = uuidCharacteristic;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public static final class Builder {
        private WeakReference<Activity> activity;
        private String targetAddress;
        private String uuidService;
        private String uuidCharacteristic;
        /**
         * Default timeout of 30 * 1000 = 30000, kept unless timeout() is called.
         */
        private long timeout = 30 * 1000;

        public Builder() {
        }

        /**
         * Takes an existing WeakReference rather than the Activity itself, so the caller creates
         * the reference.
         */
        public Builder activity(WeakReference<Activity> val) {
            activity = val;
            return this;
        }

        public Builder targetAddress(String val) {
            targetAddress = val;
            return this;
        }

        public Builder uuidService(String val) {
            uuidService = val;
            return this;
        }

        public Builder uuidCharacteristic(String val) {
            uuidCharacteristic = val;
            return this;
        }

        public Builder timeout(long val) {
            timeout = val;
            return this;
        }

        public ConnectParam build() {
            return new ConnectParam(this);
        }
    }
}
