/*
 * Serializable bean with three integer fields. isSuc is true only when errcode is 0, so a freshly
 * constructed instance counts as successful.
 */
package com.elsavia.tjmsdk.m1s.entity;

import java.io.Serializable;

public class CommandBaseData implements Serializable {
    /**
     * Unlike the other two fields this one is protected, so subclasses can read and write it
     * without the accessors.
     */
    protected int optnum;
    private int opt;
    private int errcode;

    public int getOptnum() {
        return optnum;
    }

    public void setOptnum(int optnum) {
        this.optnum = optnum;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public boolean isSuc(){
        return errcode == 0;
    }
}
