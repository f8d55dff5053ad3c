// Stand-in for the Umeng share SDK: the per-app entry point; results of the apps a share opened need no handling here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Context appContext;

    private UMShareAPI(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** A share here ends when its intent is started, so there is nothing to collect. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
