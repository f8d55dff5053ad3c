// Stand-in for the SensorsData analytics SDK: the click hooks; with APP_CLICK auto-tracking on, a click is kept as an $AppClick event.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {
    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
        if (view == null) return;
        JSONObject props = viewProperties(view);
        if (view instanceof TextView) put(props, "$element_content", String.valueOf(((TextView) view).getText()));
        click(props);
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        if (parent == null) return;
        JSONObject props = viewProperties(parent);
        put(props, "$element_position", String.valueOf(position));
        if (view instanceof TextView) put(props, "$element_content", String.valueOf(((TextView) view).getText()));
        click(props);
    }

    private static void click(JSONObject props) {
        SensorsDataAPI sa = SensorsDataAPI.sharedInstance();
        // With APP_CLICK on, the event only joins SensorsDataAPI's in-memory list here, while the
        // real SDK also queues $AppClick for upload to the configured server.
        if (sa.isAutoTrackEnabled(SensorsDataAPI.AutoTrackEventType.APP_CLICK)) sa.track("$AppClick", props);
    }

    private static JSONObject viewProperties(View view) {
        JSONObject props = new JSONObject();
        put(props, "$element_type", view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                put(props, "$element_id", view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made in code has no name
            }
        }
        Activity activity = activityOf(view.getContext());
        if (activity != null) put(props, "$screen_name", activity.getClass().getName());
        return props;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
