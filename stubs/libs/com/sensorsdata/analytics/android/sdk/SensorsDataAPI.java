// Stand-in for the SensorsData analytics SDK: the API the app calls, keeping events, properties, profile and login id in memory and sending nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import com.sensorsdata.analytics.android.sdk.core.business.exposure.SAExposureData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAPI {
    public enum AutoTrackEventType { APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN }

    private static final String TIMER_MARK = "_SATimer_";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private Context context;
    private SAConfigOptions options;
    private long firstStartMillis;
    /**
     * A new random id for each JVM run here, whereas the SDK keeps its anonymous id across app
     * launches.
     */
    private final String anonymousId = UUID.randomUUID().toString();
    private final Set<AutoTrackEventType> autoTrackTypes = EnumSet.noneOf(AutoTrackEventType.class);
    private final List<JSONObject> events = new ArrayList<>();
    private JSONObject superProperties = new JSONObject();
    private SensorsDataDynamicSuperProperties dynamicSuperProperties;
    private JSONObject profile = new JSONObject();
    private String loginId;
    private boolean installTracked;
    private final Map<String, Timer> timers = new LinkedHashMap<>();
    private final Map<View, SAExposureData> exposureViews = new WeakHashMap<>();
    private final Map<View, String> exposureIdentifiers = new WeakHashMap<>();

    private static final class Timer {
        final String event;
        long startedAt;
        long accumulated;
        boolean paused;

        Timer(String event, long now) {
            this.event = event;
            this.startedAt = now;
        }

        long elapsed(long now) {
            return paused ? accumulated : accumulated + (now - startedAt);
        }
    }

    SensorsDataAPI() {
    }

    /** Starts the SDK; a start under another application (a new app run in the same JVM) begins with empty records. */
    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        synchronized (INSTANCE) {
            Context app = context.getApplicationContext();
            if (INSTANCE.context != null && INSTANCE.context != app) INSTANCE.reset();
            INSTANCE.context = app;
            INSTANCE.options = options;
            if (INSTANCE.firstStartMillis == 0) INSTANCE.firstStartMillis = System.currentTimeMillis();
        }
    }

    private void reset() {
        firstStartMillis = 0;
        autoTrackTypes.clear();
        events.clear();
        superProperties = new JSONObject();
        dynamicSuperProperties = null;
        profile = new JSONObject();
        loginId = null;
        installTracked = false;
        timers.clear();
        exposureViews.clear();
        exposureIdentifiers.clear();
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public synchronized SAConfigOptions getConfigOptions() {
        return options;
    }

    /**
     * Only records the chosen types, so nothing here tracks $AppStart, $AppEnd or $AppViewScreen
     * on its own, as the SDK does once they are enabled; APP_CLICK is read only by
     * SensorsDataAutoTrackHelper.
     */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        if (types != null) autoTrackTypes.addAll(types);
    }

    public synchronized boolean isAutoTrackEnabled(AutoTrackEventType type) {
        return autoTrackTypes.contains(type);
    }

    /** Records the install event once per run. */
    public synchronized void trackAppInstall() {
        // The flag lives only in memory, so a new run tracks the install again, while the SDK
        // stores it and tracks the install once per installed app.
        if (installTracked) return;
        installTracked = true;
        track("$AppInstall", null);
    }

    public synchronized void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties provider) {
        dynamicSuperProperties = provider;
    }

    public void track(String event) {
        track(event, null);
    }

    /** Keeps the event with the super, dynamic and given properties merged (given ones win). */
    public synchronized void track(String event, JSONObject properties) {
        if (event == null || event.isEmpty()) return;
        JSONObject merged = new JSONObject();
        copyInto(merged, superProperties);
        if (dynamicSuperProperties != null) {
            try {
                copyInto(merged, dynamicSuperProperties.getDynamicSuperProperties());
            } catch (RuntimeException ignored) {
                // a failing provider adds nothing
            }
        }
        copyInto(merged, properties);
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("time", System.currentTimeMillis());
            record.put("distinct_id", loginId != null ? loginId : anonymousId);
            record.put("properties", merged);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Kept only in this list and never sent, and unlike the SDK no preset properties such as
        // $os or $model are added to the event.
        events.add(record);
    }

    /** Every tracked event in order, each as {event, time, distinct_id, properties}. */
    public synchronized List<JSONObject> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    // ---- timers

    public synchronized String trackTimerStart(String event) {
        String id = event + TIMER_MARK + UUID.randomUUID().toString().replace("-", "");
        timers.put(id, new Timer(event, SystemClock.elapsedRealtime()));
        return id;
    }

    public synchronized void trackTimerPause(String timerId) {
        Timer t = findTimer(timerId);
        if (t == null || t.paused) return;
        t.accumulated = t.elapsed(SystemClock.elapsedRealtime());
        t.paused = true;
    }

    public synchronized void trackTimerResume(String timerId) {
        Timer t = findTimer(timerId);
        if (t == null || !t.paused) return;
        t.startedAt = SystemClock.elapsedRealtime();
        t.paused = false;
    }

    public void trackTimerEnd(String timerId) {
        trackTimerEnd(timerId, null);
    }

    /**
     * Ends the timer with this id (or the latest one started under this event name) and tracks its
     * event with event_duration in seconds; without a timer the event is tracked plain.
     */
    public synchronized void trackTimerEnd(String timerIdOrEvent, JSONObject properties) {
        if (timerIdOrEvent == null) return;
        String key = timerKey(timerIdOrEvent);
        JSONObject props = new JSONObject();
        copyInto(props, properties);
        String event = timerIdOrEvent;
        if (key != null) {
            Timer t = timers.remove(key);
            event = t.event;
            try {
                props.put("event_duration", t.elapsed(SystemClock.elapsedRealtime()) / 1000.0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        track(event, props);
    }

    private Timer findTimer(String timerIdOrEvent) {
        String key = timerIdOrEvent == null ? null : timerKey(timerIdOrEvent);
        return key == null ? null : timers.get(key);
    }

    private String timerKey(String timerIdOrEvent) {
        if (timers.containsKey(timerIdOrEvent)) return timerIdOrEvent;
        String latest = null;
        for (Map.Entry<String, Timer> e : timers.entrySet()) {
            if (e.getValue().event.equals(timerIdOrEvent)) latest = e.getKey();
        }
        return latest;
    }

    // ---- user

    public synchronized void login(String loginId) {
        if (loginId != null && !loginId.isEmpty()) this.loginId = loginId;
    }

    public synchronized void logout() {
        loginId = null;
    }

    public synchronized String getLoginId() {
        return loginId;
    }

    public synchronized String getAnonymousId() {
        return anonymousId;
    }

    public synchronized void profileSet(JSONObject properties) {
        // The profile is only merged into this local object, while the SDK sends each profile call
        // to the server.
        copyInto(profile, properties);
    }

    /** Sets only the keys the profile does not have yet. */
    public synchronized void profileSetOnce(JSONObject properties) {
        if (properties == null) return;
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            if (!profile.has(k)) putQuiet(profile, k, properties.opt(k));
        }
    }

    public synchronized void profileUnset(String key) {
        if (key != null) profile.remove(key);
    }

    public synchronized void profileAppend(String key, String value) {
        if (key == null || value == null) return;
        appendTo(key).put(value);
    }

    public synchronized void profileAppend(String key, Set<String> values) {
        if (key == null || values == null) return;
        JSONArray list = appendTo(key);
        for (String v : values) list.put(v);
    }

    private JSONArray appendTo(String key) {
        JSONArray list = profile.optJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            putQuiet(profile, key, list);
        }
        return list;
    }

    /** A copy of the user profile as set so far. */
    public synchronized JSONObject getProfile() {
        return copy(profile);
    }

    // ---- super properties

    public synchronized void registerSuperProperties(JSONObject properties) {
        copyInto(superProperties, properties);
    }

    public synchronized void unregisterSuperProperty(String key) {
        if (key != null) superProperties.remove(key);
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public synchronized JSONObject getSuperProperties() {
        return copy(superProperties);
    }

    // ---- preset properties

    /** The device and app facts as read now. */
    public synchronized JSONObject getPresetProperties() {
        JSONObject p = new JSONObject();
        putQuiet(p, "$os", "Android");
        putQuiet(p, "$os_version", Build.VERSION.RELEASE);
        putQuiet(p, "$manufacturer", Build.MANUFACTURER);
        putQuiet(p, "$model", Build.MODEL);
        putQuiet(p, "$brand", Build.BRAND);
        putQuiet(p, "$lib", "Android");
        // A fixed text here, where the SDK reports its own version.
        putQuiet(p, "$lib_version", "stand-in");
        putQuiet(p, "$device_id", anonymousId);
        putQuiet(p, "$timezone_offset", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
        // Measured from the first start in this run, since firstStartMillis is not kept across
        // runs, while the SDK keeps the first day across launches.
        putQuiet(p, "$is_first_day", isFirstDay());
        if (context == null) return p;
        putQuiet(p, "$app_id", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            putQuiet(p, "$app_version", info.versionName);
        } catch (Exception ignored) {
            // no version to report
        }
        ApplicationInfo app = context.getApplicationInfo();
        if (app != null) putQuiet(p, "$app_name", String.valueOf(context.getPackageManager().getApplicationLabel(app)));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        putQuiet(p, "$screen_width", dm.widthPixels);
        putQuiet(p, "$screen_height", dm.heightPixels);
        String network = networkType();
        putQuiet(p, "$wifi", "WIFI".equals(network));
        putQuiet(p, "$network_type", network);
        return p;
    }

    private boolean isFirstDay() {
        if (firstStartMillis == 0) return true;
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstStartMillis);
        Calendar now = Calendar.getInstance();
        return first.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    private String networkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) return "NULL";
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WIFI";
            // Every cellular link is reported as 4G here, while the SDK tells 2G, 3G, 4G and 5G
            // apart.
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "4G";
            return "UNKNOWN";
        } catch (RuntimeException e) {
            return "NULL";
        }
    }

    // ---- exposure

    public synchronized void addExposureView(View view, SAExposureData data) {
        // Only stored for lookup, and no exposure event is ever tracked here, whereas the SDK
        // tracks the data's event once the view meets its thresholds.
        if (view != null && data != null) exposureViews.put(view, data);
    }

    public synchronized void removeExposureView(View view) {
        if (view != null) exposureViews.remove(view);
    }

    public synchronized void setExposureIdentifier(View view, String identifier) {
        if (view != null) exposureIdentifiers.put(view, identifier);
    }

    /** Replaces the properties of a view already added; a view not added is ignored. */
    public synchronized void updateExposureProperties(View view, JSONObject properties) {
        SAExposureData data = view == null ? null : exposureViews.get(view);
        if (data != null) data.setProperties(properties);
    }

    public synchronized SAExposureData getExposureData(View view) {
        return exposureViews.get(view);
    }

    public synchronized String getExposureIdentifier(View view) {
        return exposureIdentifiers.get(view);
    }

    // ---- helpers

    private static void copyInto(JSONObject target, JSONObject source) {
        if (source == null) return;
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            putQuiet(target, k, source.opt(k));
        }
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject c = new JSONObject();
        copyInto(c, source);
        return c;
    }

    private static void putQuiet(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException ignored) {
            // a non-finite number is left out
        }
    }
}
