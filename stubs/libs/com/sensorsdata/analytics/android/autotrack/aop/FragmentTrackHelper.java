// Stand-in for the SensorsData analytics SDK: the fragment life-cycle hooks; with APP_VIEW_SCREEN auto-tracking on, a fragment that resumes, or is shown while resumed, is kept as an $AppViewScreen event.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.os.Bundle;
import android.view.View;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import java.util.Map;
import java.util.WeakHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTrackHelper {
    private static final class State {
        boolean resumed;
        boolean hidden;
        boolean userVisible = true;
    }

    private static final Map<Object, State> STATES = new WeakHashMap<>();

    private FragmentTrackHelper() {
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
        if (fragment != null) state(fragment);
    }

    public static void trackFragmentResume(Object fragment) {
        if (fragment == null) return;
        State s = state(fragment);
        s.resumed = true;
        if (!s.hidden && s.userVisible) viewScreen(fragment);
    }

    public static void trackFragmentPause(Object fragment) {
        if (fragment != null) state(fragment).resumed = false;
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (fragment == null) return;
        State s = state(fragment);
        boolean shown = isVisibleToUser && !s.userVisible;
        s.userVisible = isVisibleToUser;
        if (shown && s.resumed && !s.hidden) viewScreen(fragment);
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (fragment == null) return;
        State s = state(fragment);
        boolean shown = !hidden && s.hidden;
        s.hidden = hidden;
        if (shown && s.resumed && s.userVisible) viewScreen(fragment);
    }

    private static State state(Object fragment) {
        synchronized (STATES) {
            State s = STATES.get(fragment);
            if (s == null) {
                s = new State();
                STATES.put(fragment, s);
            }
            return s;
        }
    }

    private static void viewScreen(Object fragment) {
        SensorsDataAPI sa = SensorsDataAPI.sharedInstance();
        // This stub checks only the APP_VIEW_SCREEN auto-track switch, unlike the SensorsData SDK,
        // which also needs fragment page-view tracking turned on before it records fragments.
        if (!sa.isAutoTrackEnabled(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN)) return;
        JSONObject props = new JSONObject();
        try {
            // In this stub, $screen_name is the fragment's class name alone and no $title is
            // added, unlike the SensorsData SDK, which joins the host activity's name and the
            // fragment's name with a bar.
            props.put("$screen_name", fragment.getClass().getName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sa.track("$AppViewScreen", props);
    }
}
