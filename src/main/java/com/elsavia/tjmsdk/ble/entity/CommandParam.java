/*
 * Carries one command string plus its wait flag, its timeout and a hash code.
 * IntranetClient.sendCommand registers the caller's callback under that hash code. The Builder
 * collects the values, and the private constructor copies them.
 */
package com.elsavia.tjmsdk.ble.entity;

import com.elsavia.tjmsdk.utils.log.Logger2;

public class CommandParam {

    private String command;

    private int hashCode;

    private boolean needWaitLayer = false;

    private long timeout;

    private CommandParam(Builder builder) {
        command = builder.command;
        needWaitLayer = builder.needWaitLayer;
        timeout = builder.timeout;
        hashCode = builder.hashCode;

        // Zero means no key was given, so the object's own hashCode() becomes the key; this class
        // does not override it, so it is the identity hash. A nonzero value from Builder.hashCode
        // is kept as given.
        if (hashCode == 0) {
            setHashCode(hashCode());
        }
        Logger2.info("== hashCode", "" + hashCode());
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public boolean isNeedWaitLayer() {
        return needWaitLayer;
    }

    public void setNeedWaitLayer(boolean needWaitLayer) {
        this.needWaitLayer = needWaitLayer;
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

    public static final class Builder {
        private String command;
        private boolean needWaitLayer;
        /**
         * Default timeout of 30 * 1000 = 30000, used when timeout() is not called.
         */
        private long timeout = 30 * 1000;
        private int hashCode;

        public Builder() {
        }

        public Builder command(String val) {
            command = val;
            return this;
        }

        public Builder needWaitLayer(boolean val) {
            needWaitLayer = val;
            return this;
        }

        public Builder timeout(long val) {
            timeout = val;
            return this;
        }

        public Builder hashCode(int val) {
            hashCode = val;
            return this;
        }

        public CommandParam build() {
            return new CommandParam(this);
        }
    }
}
