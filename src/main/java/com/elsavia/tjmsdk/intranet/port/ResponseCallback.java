/*
 * Single-method callback that hands a ResponseBean to its implementer.
 */
package com.elsavia.tjmsdk.intranet.port;

import com.elsavia.tjmsdk.ble.entity.ResponseBean;

public interface ResponseCallback {
    void onResponse(ResponseBean bodyData);
}
