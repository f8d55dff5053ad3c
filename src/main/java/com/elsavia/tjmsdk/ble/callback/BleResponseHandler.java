/*
 * Turns a raw ResponseBean into a typed outcome. An error code of "000" plus data that Gson can
 * map onto the class given at construction goes to onSuccess. Every other case goes to onFailure
 * with the error code first and the raw data second. onStart and onFinish are empty hooks for
 * subclasses.
 */
package com.elsavia.tjmsdk.ble.callback;

import com.google.gson.Gson;
import com.elsavia.tjmsdk.ble.entity.ResponseBean;
import com.elsavia.tjmsdk.utils.log.Logger2;

public abstract class BleResponseHandler<T> implements BleResponseListener {

    private Class<T> clazz;

    public BleResponseHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onResponse(ResponseBean bean) {
        if (bean == null) {
            return;
        }
        String errCode = bean.getErrCode();
        String data = bean.getData();
        Logger2.warn("Result", "code:" + errCode + "  " + "onResponse:" + data);

        // A "000" code whose data fails to parse, or parses to null, still ends in onFailure, with
        // "000" passed as the code.
        if ("000".equals(errCode)) {
            T result = parseJson(data, clazz);
            if (null != result) {
                onSuccess(result);
            } else {
                onFailure(errCode, data);
            }
        } else {
            onFailure(errCode, data);
        }
    }

    public T parseJson(String responseMessage, Class<T> clazz) {
        T result;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(responseMessage, clazz);
        } catch (Exception e) {
            // Any parse exception is logged and turned into null, which onResponse treats as
            // failure.
            Logger2.warn("captch", e + "");
            result = null;
        }
        return result;
    }

    /**
     * Fired when the request is started, override to handle in your own code
     */
    public void onStart() {
    }

    protected abstract void onSuccess(T result);

    protected abstract void onFailure(String result, String errorResponse);

    public void onFinish() {
    }

}
