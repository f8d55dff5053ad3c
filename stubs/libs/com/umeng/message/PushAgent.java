/*
 * Stand-in for the Umeng push SDK: registration hands out a device token for this install (kept
 * in the app's shared preferences); a message sent to that token ({@link #deliver}, the push
 * service's side) is shown as a notification whose tap opens the intent the app's
 * NotificationIntentProvider builds from the message's extra fields (as JSON).
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.umeng.message.api.UPushRegisterCallback;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class PushAgent {
    /** Builds the intent a tapped notification opens, from the message's payload. */
    public interface NotificationIntentProvider {
        Intent getIntent(Context context, String payload);
    }

    private static PushAgent instance;
    /** The registered installs by device token, as the push service reaches them. */
    private static final Map<String, PushAgent> registered = new ConcurrentHashMap<>();
    private static final String FALLBACK_CHANNEL = "upush_default";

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
        registered.put(token, this);
        callback.onSuccess(token);
    }

    /**
     * The push service delivering a message to a device token: {"title","text","extra":{…}}.
     * Returns false when no install holds the token or the message is malformed.
     */
    public static boolean deliver(String deviceToken, String message) {
        PushAgent agent = deviceToken == null ? null : registered.get(deviceToken);
        if (agent == null) return false;
        try {
            JSONObject json = new JSONObject(message);
            JSONObject extra = json.optJSONObject("extra");
            agent.notify(json.optString("title"), json.optString("text"), (extra == null ? new JSONObject() : extra).toString());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private void notify(String title, String text, String payload) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        String channel = channelId;
        if (channel == null) {
            channel = FALLBACK_CHANNEL;
            manager.createNotificationChannel(new NotificationChannel(channel, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = (int) (System.nanoTime() & 0x7fffffff);
        Notification.Builder builder = new Notification.Builder(context, channel)
                .setSmallIcon(smallIcon != 0 ? smallIcon : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (intentProvider != null) {
            Intent intent = intentProvider.getIntent(context, payload);
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
