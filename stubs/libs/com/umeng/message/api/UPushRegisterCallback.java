/* Stand-in for the Umeng push SDK: the registration callback PushManager passes to PushAgent. */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
