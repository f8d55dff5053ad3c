/*
 * Callback contract for one request: start, the response bean, then finish.
 */
package com.elsavia.tjmsdk.ble.callback;

import com.elsavia.tjmsdk.ble.entity.ResponseBean;

public interface BleResponseListener {

    void onStart();

    void onResponse(ResponseBean bean);

    void onFinish();

}
