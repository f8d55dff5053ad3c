/*
 * Single-method callback that receives the ResponseBean of a request.
 */
package com.elsavia.tjmsdk.ble.callback;

import com.elsavia.tjmsdk.ble.entity.ResponseBean;

public interface ResponseListener {

    void onResponse(ResponseBean bean);

}
