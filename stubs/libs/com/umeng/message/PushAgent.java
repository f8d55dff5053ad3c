/*
 * Stand-in for the Umeng push SDK: registration hands out a device token for this install (kept
 * in the app's shared preferences). Message delivery is added with the push issue.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.umeng.message.api.UPushRegisterCallback;
import java.util.UUID;

public class PushAgent {
    /** Builds the intent a tapped notification opens, from the message's payload. */
    public interface NotificationIntentProvider {
        Intent getIntent(Context context, String payload);
    }

    private static PushAgent instance;

    private final Context context;
    private NotificationIntentProvider intentProvider;
    private int smallIcon;
    private String channelId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationIntentProvider(NotificationIntentProvider provider) {
        intentProvider = provider;
    }

    public void setNotificationConfig(int smallIcon, String channelId) {
        this.smallIcon = smallIcon;
        this.channelId = channelId;
    }

    public void register(String appKey, String messageSecret, UPushRegisterCallback callback) {
        if (appKey == null || appKey.isEmpty()) {
            callback.onFailure("-1", "no app key");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }
}
