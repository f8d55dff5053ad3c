package com.elsavia.tjmsdk.ble.entity;

/**
 * One answer to a request: a string code ("000" for a reply read back from the device) and the
 * text that came with it.
 */
public class ResponseBean {

    private String errCode;
    private String data;

    public ResponseBean(String errCode, String data) {
        this.errCode = errCode;
        this.data = data;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getData() {
        return data;
    }
}
