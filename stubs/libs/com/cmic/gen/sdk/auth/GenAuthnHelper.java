// Stand-in for the China Mobile one-click sign-in SDK: answers for the phone number in the system property cmic.phone (unset or empty: no SIM) and hands out "cmcc-<phone>-<random>" tokens from its sign-in page.
package com.cmic.gen.sdk.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import java.lang.ref.WeakReference;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class GenAuthnHelper {
    /** The system property holding the number of the SIM the phone "has". */
    public static final String PHONE_PROPERTY = "cmic.phone";

    static final String SUCCESS = "103000";
    private static final String NO_SIM = "200010";
    private static final String CANCELLED = "200020";
    private static final String PAGE_FAILED = "200025";
    /** Seconds a pre-fetched number stays usable. */
    private static final long SCRIP_SECONDS = 3600;
    /** Seconds a token stays usable. */
    private static final long TOKEN_SECONDS = 120;

    private static GenAuthnHelper instance;

    private final Context appContext;
    private final Handler main = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> caller = new WeakReference<>(null);
    private long overTime = 8000;
    private GenAuthThemeConfig themeConfig;
    private String scripPhone;
    private long scripUntil;
    private GenTokenListener pendingListener;
    private int pendingRequestCode;
    private WeakReference<GenLoginAuthActivity> authPage = new WeakReference<>(null);

    private GenAuthnHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new GenAuthnHelper(context);
        }
        if (context instanceof Activity) instance.caller = new WeakReference<>((Activity) context);
        return instance;
    }

    static synchronized GenAuthnHelper current() {
        return instance;
    }

    /** Keeps the time limit of a request in ms; every answer here comes at once. */
    public void setOverTime(long millis) {
        overTime = millis;
    }

    public long getOverTime() {
        return overTime;
    }

    /** Pre-fetches the number: the masked number and how long the pre-fetch stays usable. */
    public void getPhoneInfo(String appId, String appKey, GenTokenListener listener, int requestCode) {
        String phone = phone();
        if (phone == null) {
            answer(listener, requestCode, noSim());
            return;
        }
        synchronized (this) {
            scripPhone = phone;
            scripUntil = SystemClock.elapsedRealtime() + SCRIP_SECONDS * 1000;
        }
        JSONObject r = result(SUCCESS, "成功");
        put(r, "securityphone", mask(phone));
        put(r, "operatorType", "1");
        put(r, "scripExpiresIn", String.valueOf(SCRIP_SECONDS));
        answer(listener, requestCode, r);
    }

    /** Opens the sign-in page; its button answers the listener with a token, going back answers "cancelled". */
    public void loginAuth(String appId, String appKey, GenTokenListener listener, int requestCode) {
        if (phone() == null) {
            answer(listener, requestCode, noSim());
            return;
        }
        Activity from = caller.get();
        Context context = from != null && !from.isFinishing() ? from : appContext;
        Intent intent = new Intent(context, GenLoginAuthActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        synchronized (this) {
            pendingListener = listener;
            pendingRequestCode = requestCode;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            synchronized (this) {
                pendingListener = null;
            }
            answer(listener, requestCode, result(PAGE_FAILED, "授权页启动失败"));
        }
    }

    public synchronized void setAuthThemeConfig(GenAuthThemeConfig config) {
        themeConfig = config;
    }

    public synchronized void deleteAuthThemeConfig() {
        themeConfig = null;
    }

    /** Closes the sign-in page if it is open; an answer not yet given is dropped. */
    public void quitAuthActivity() {
        GenLoginAuthActivity page;
        synchronized (this) {
            pendingListener = null;
            page = authPage.get();
            authPage = new WeakReference<>(null);
        }
        if (page != null && !page.isFinishing()) page.finish();
    }

    /** Forgets the pre-fetched number. */
    public synchronized void delScrip() {
        scripPhone = null;
        scripUntil = 0;
    }

    // ---- used by the sign-in page

    synchronized GenAuthThemeConfig themeConfig() {
        return themeConfig;
    }

    synchronized void pageOpened(GenLoginAuthActivity page) {
        authPage = new WeakReference<>(page);
    }

    synchronized void pageClosed(GenLoginAuthActivity page) {
        if (authPage.get() == page) authPage = new WeakReference<>(null);
    }

    /** The masked number the page shows: the pre-fetched one while it lasts, else the SIM's. */
    synchronized String maskedNumber() {
        String phone = scripPhone != null && SystemClock.elapsedRealtime() < scripUntil ? scripPhone : phone();
        return phone == null ? "" : mask(phone);
    }

    /** The page's button: answers the waiting listener with a fresh token. */
    void loginClicked() {
        String phone = phone();
        JSONObject r;
        if (phone == null) {
            r = noSim();
        } else {
            r = result(SUCCESS, "成功");
            put(r, "token", "cmcc-" + phone + "-" + UUID.randomUUID().toString().replace("-", ""));
            put(r, "tokenExpiresIn", String.valueOf(TOKEN_SECONDS));
            put(r, "scripExpiresIn", String.valueOf(SCRIP_SECONDS));
            put(r, "authType", "1");
            put(r, "authTypeDes", "网关鉴权");
        }
        answerPending(r);
    }

    /** Going back on the page. */
    void pageCancelled() {
        answerPending(result(CANCELLED, "用户取消登录"));
    }

    private void answerPending(JSONObject r) {
        GenTokenListener listener;
        int requestCode;
        synchronized (this) {
            listener = pendingListener;
            requestCode = pendingRequestCode;
            pendingListener = null;
        }
        if (listener != null) answer(listener, requestCode, r);
    }

    // ---- helpers

    private static String phone() {
        String p = System.getProperty(PHONE_PROPERTY);
        return p == null || p.trim().isEmpty() ? null : p.trim();
    }

    private static JSONObject noSim() {
        return result(NO_SIM, "无SIM卡");
    }

    private static JSONObject result(String code, String desc) {
        JSONObject r = new JSONObject();
        put(r, "resultCode", code);
        put(r, "desc", desc);
        put(r, "traceId", UUID.randomUUID().toString().replace("-", ""));
        return r;
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static void put(JSONObject o, String key, String value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers on the main thread, after the call returns, as the service's answers come. */
    private void answer(GenTokenListener listener, int requestCode, JSONObject r) {
        if (listener == null) return;
        main.post(() -> listener.onGetTokenComplete(requestCode, r));
    }
}
