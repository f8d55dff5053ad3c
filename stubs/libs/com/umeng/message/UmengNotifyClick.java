/*
 * Stand-in for the Umeng push SDK: the helper of a vendor-channel landing activity. It reads the
 * message the notification carried in its intent (extra "body", the message as JSON) and hands it
 * to onMessage.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import com.umeng.message.entity.UMessage;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengNotifyClick {
    public static final String EXTRA_BODY = "body";

    public void onCreate(Activity activity, Intent intent) {
        onNewIntent(intent);
    }

    public void onNewIntent(Intent intent) {
        String body = intent == null ? null : intent.getStringExtra(EXTRA_BODY);
        if (body == null) return;
        try {
            JSONObject json = new JSONObject(body);
            UMessage msg = new UMessage();
            msg.title = json.optString("title");
            msg.text = json.optString("text");
            JSONObject extra = json.optJSONObject("extra");
            if (extra != null) {
                for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                    String key = it.next();
                    msg.extra.put(key, extra.optString(key));
                }
            }
            onMessage(msg);
        } catch (JSONException ignored) {
        }
    }

    protected abstract void onMessage(UMessage msg);
}
