/*
 * Describes one GATT request: the parameter text, the wait flag, the timeout, and the
 * BluetoothGatt and characteristic to use, built through the Builder.
 */
package com.elsavia.tjmsdk.ble.entity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.elsavia.tjmsdk.utils.log.Logger2;

public class RequestParam {

    private String param;
    private boolean needWaitLayer = false;
    /**
     * The platform objects are held by reference only; this class neither opens nor closes the
     * GATT connection.
     */
    private BluetoothGattCharacteristic charact;
    private BluetoothGatt gatt;
    private long timeout;
    /**
     * Starts as the identity hash of this instance, so it depends on the object rather than on its
     * fields; setHashCode can replace it later.
     */
    private int hashCode;

    /**
     * Builder values are copied as is; gatt and charact stay null if they were not set.
     */
    private RequestParam(Builder builder) {
        param = builder.param;
        needWaitLayer = builder.needWaitLayer;
        charact = builder.charact;
        gatt = builder.gatt;
        timeout = builder.timeout;

        // Unlike CommandParam, this Builder offers no hashCode option, so every new instance takes
        // the value of hashCode(), which this class does not override and so comes from Object.
        setHashCode(hashCode());
        Logger2.info("== hashCode", "" + hashCode());
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public boolean isNeedWaitLayer() {
        return needWaitLayer;
    }

    public void setNeedWaitLayer(boolean needWaitLayer) {
        this.needWaitLayer = needWaitLayer;
    }

    public BluetoothGattCharacteristic getCharact() {
        return charact;
    }

    public void setCharact(BluetoothGattCharacteristic charact) {
        this.charact = charact;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public static final class Builder {
        private String param;
        private boolean needWaitLayer = false;
        /**
         * Default timeout of 30 * 1000 = 30000 unless timeout() is called.
         */
        private long timeout = 30 * 1000;
        private BluetoothGattCharacteristic charact;
        private BluetoothGatt gatt;

        public Builder() {
        }

        public Builder param(String val) {
            param = val;
            return this;
        }

        public Builder needWaitLayer(boolean val) {
            needWaitLayer = val;
            return this;
        }

        public Builder charact(BluetoothGattCharacteristic val) {
            charact = val;
            return this;
        }

        public Builder gatt(BluetoothGatt val) {
            gatt = val;
            return this;
        }

        public Builder timeout(long val) {
            timeout = val;
            return this;
        }

        public RequestParam build() {
            return new RequestParam(this);
        }
    }
}
