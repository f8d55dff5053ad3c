// Stand-in for the China Mobile one-click sign-in SDK: the listener that gets each answer (number pre-fetch or token) as JSON.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
    void onGetTokenComplete(int sdkRequestCode, JSONObject resultObject);
}
