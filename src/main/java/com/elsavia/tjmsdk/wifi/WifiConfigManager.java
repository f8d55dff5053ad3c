/*
 * Runs two BLE request flows through a process-wide singleton: fetching a Wi-Fi network list, and
 * sending credentials and then polling a status value until it is settled. Both flows build an
 * opt-keyed map, encode it with BlePacketUtils, send it with BleManager and get typed results back
 * through BleResponseHandler. List replies can arrive in chunks, which are joined in
 * responseBuffer until they parse as JSON, while a 20 s check runs on the main-thread handler. The
 * configure flow re-queries status once a second up to five times. Each new call overwrites the
 * listeners and the retry counter.
 */
package com.elsavia.tjmsdk.wifi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjmsdk.ICommonResultListener;
import com.elsavia.tjmsdk.IWifiListGetListener;
import com.elsavia.tjmsdk.ble.BleManager;
import com.elsavia.tjmsdk.ble.BlePacketUtils;
import com.elsavia.tjmsdk.ble.callback.BleResponseHandler;
import com.elsavia.tjmsdk.ble.config.BleState;
import com.elsavia.tjmsdk.ble.entity.BaseBean;
import com.elsavia.tjmsdk.ble.entity.RequestParam;
import com.elsavia.tjmsdk.utils.log.Logger2;
import com.elsavia.tjmsdk.wifi.entity.WiFiEntity;
import com.elsavia.tjmsdk.wifi.entity.WiFiListEntity;
import com.elsavia.tjmsdk.wifi.entity.WifiStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiConfigManager {

    private String cmd = "";
    /**
     * Set by searchWifi and used by every list callback; a new search replaces it.
     */
    private IWifiListGetListener listener;
    /**
     * Set by configWifi; confirmWifiState and notifyConfigFailed report through it and skip the
     * call when it is null.
     */
    private ICommonResultListener resultListener;
    private boolean keepSearching = true;
    /**
     * Counts delayed status re-queries; configWifi resets it and each posted runnable increments
     * it.
     */
    private int retryCount = 0;
    /**
     * Bound to the main looper, so the search check and the status retries run on the main thread;
     * what == 1 is the 20 s search check.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    // Fires 20 s after each startSearch, whether or not a list arrived. It
                    // restarts the search only when keepSearching is set and BleState.available is
                    // false, and the restart schedules the next check, so it repeats every 20 s
                    // while that holds.
                    if (keepSearching && !BleState.available) {
                        startSearch();
                    }
                    break;
            }
        }
    };
    private static WifiConfigManager instance;
    /**
     * Collects the text of chunked list replies across requests; cleared at each new search and
     * after a list is handled.
     */
    private StringBuilder responseBuffer = new StringBuilder();

    private WifiConfigManager() {
    }

    /**
     * Double-checked creation; all callers share the one instance, along with its listeners and
     * handler.
     */
    public static WifiConfigManager getInstance() {
        if (instance == null) {
            synchronized (WifiConfigManager.class) {
                if (instance == null) {
                    instance = new WifiConfigManager();
                }
            }
        }
        return instance;
    }

    public void searchWifi(IWifiListGetListener listener) {
        this.listener = listener;
        startSearch();
    }

    private void startSearch() {
        // Clearing leftovers keeps chunks from an earlier search out of the new JSON.
        responseBuffer.setLength(0);
        Logger2.e("WifiConfigManager", " ***************************读取wifi列表");
        // Removing any pending check first leaves only one 20 s check queued.
        cancelTimeout();
        handler.sendEmptyMessageDelayed(1, 20000);
        requestWifiList(0);
    }

    /**
     * listSub is 0 for the first request of a search and 1 for each follow-up that asks for the
     * next chunk.
     */
    private void requestWifiList(int listSub) {
        Logger2.d("WifiConfigManager", "request searchWifiList");
        Map<String, Object> map = new HashMap<>();
        map.put("opt", 63001);
        map.put("listSub", listSub);
        String param = BlePacketUtils.encodePacket(map);

        RequestParam requestParam = new RequestParam.Builder()
                .param(param)
                .build();
        BleManager.getInstance().sendRequest(requestParam, new BleResponseHandler<WiFiListEntity>(WiFiListEntity.class) {
            @Override
            protected void onSuccess(WiFiListEntity data) {
                Logger2.d("WifiConfigManager", "onResult sendRequestData onResult");
                handleWifiList(data);
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                Logger2.d("WifiConfigManager", "onError code: " + errorCode + " info: " + errorMessage);
                // "000" carries a partial chunk of the list; accumulate and request the next part
                if ("000".equals(errorCode) &&
                        !TextUtils.isEmpty(errorMessage)) {
                    responseBuffer.append(errorMessage);
                    // The whole buffer is parsed again after each chunk. Incomplete JSON throws
                    // and is caught, so the code asks for the next chunk with listSub 1, and keeps
                    // doing so until parsing succeeds or a different failure arrives.
                    try {
                        WiFiListEntity data = new Gson().fromJson(responseBuffer.toString(), WiFiListEntity.class);
                        if (data != null) {
                            Logger2.d("WifiConfigManager", "get result suc, handle it");
                            handleWifiList(data);
                            return;
                        }
                    } catch (Exception e) {
                        Logger2.e("captch", "" + e);
                    }
                    requestWifiList(1);
                } else {
                    // Any other failure, including code 000 with an empty message, reports 100007
                    // and leaves the buffer as it is.
                    listener.onError(100007);
                }
            }
        });
    }

    private void handleWifiList(WiFiListEntity baseBean) {
        Logger2.d("WifiConfigManager", "handleResult");
        // A null entity returns silently: no listener call, and the buffer is not cleared.
        if (baseBean == null) {
            return;
        }
        // errcode is only logged; the outcome depends only on whether the list has entries.
        int code = baseBean.getErrcode();
        Logger2.d("WifiConfigManager", "get code: " + code);
        List<WiFiEntity> list = baseBean.getList();
        if (!list.isEmpty()) {
            listener.onSuc(list);
        } else {
            listener.onError(100008);
        }
        // Cleared after the listener runs, so a later chunked reply starts from an empty buffer.
        responseBuffer.setLength(0);
    }

    private void cancelTimeout() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }


    /**
     * Starts the credential flow: it resets retries, stores the listener and sends the network
     * settings, with hidden fixed at 0 and ctrl at 1; securityName turns secu into a text name.
     */
    public void configWifi(String ssid, String psk, int secu, ICommonResultListener listener) {
        retryCount = 0;
        resultListener = listener;
        Logger2.d("WifiConfigManager", "request configWifi");
        Map<String, Object> map = new HashMap<>();
        map.put("opt", 63004);
        map.put("psk", psk);
        map.put("ssid", ssid);
        map.put("secu", securityName(secu));
        map.put("hidden", 0);
        map.put("ctrl", 1);
        String param = BlePacketUtils.encodePacket(map);

        RequestParam requestParam = new RequestParam.Builder()
                .param(param)
                .build();
        BleManager.getInstance().sendRequest(requestParam, new BleResponseHandler<BaseBean>(BaseBean.class) {
            @Override
            protected void onSuccess(BaseBean data) {
                Logger2.d("WifiConfigManager", "onResult sendRequestData onResult");
                Logger2.d("WifiConfigManager", "handleResult");
                int code = data.getErrcode();
                Logger2.d("WifiConfigManager", "get code: " + code);
                // Only errcode 0 moves on to status polling; a non-zero device errcode goes to the
                // listener unchanged.
                if (code == 0) {
                    confirmWifiState();
                } else {
                    listener.onError(code);
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                Logger2.d("WifiConfigManager", "onError code: " + errorCode + " info: " + errorMessage);
                // A transport failure reports 100009, the same code notifyConfigFailed uses.
                listener.onError(100009);
            }
        });

    }

    /**
     * Sends one status query per call and picks a branch from the status value in the reply;
     * pending states call it again through the handler.
     */
    private void confirmWifiState() {
        Logger2.d("WifiConfigManager", "confirmWifiState");

        Map<String, Object> map = new HashMap<>();
        map.put("opt", 63002);
        String param = BlePacketUtils.encodePacket(map);

        RequestParam requestParam = new RequestParam.Builder()
                .param(param)
                .build();
        BleManager.getInstance().sendRequest(requestParam, new BleResponseHandler<WifiStatus>(WifiStatus.class) {
            @Override
            protected void onSuccess(WifiStatus data) {
                Logger2.d("WifiConfigManager", "onResult sendRequestData onResult");
                Logger2.d("WifiConfigManager", "handleResult");
                int code = data.getErrcode();
                Logger2.d("WifiConfigManager", "get code: " + code);
                if (code == 0) {
                    int status = data.getStatus();
                    Logger2.d("WifiConfigManager", "confirmWifiState status:" + status);
                    if (status == 2) {//配网成功
                        if (resultListener != null) {
                            resultListener.onSuc();
                        }
                    } else if (status == 1 || status == 5 || status == 4) {//配网中
                        // retryCount is checked before scheduling and incremented inside the
                        // runnable, so the first query plus five retries makes six queries about a
                        // second apart, followed by failure with 100009.
                        if (retryCount >= 5) {
                            notifyConfigFailed();
                        } else {
                            // Posted on the main-thread handler, so release() cancels a pending
                            // re-query.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    retryCount++;
                                    confirmWifiState();
                                }
                            }, 1000);
                        }
                    } else if (status == 7) {
                        // Status 7 gets its own code, 100010, separate from the general 100009
                        // failure.
                        if (resultListener != null) {
                            resultListener.onError(100010);
                        }
                    } else {//配网失败
                        notifyConfigFailed();
                    }
                } else {
                    // A non-zero errcode on the status reply counts as a failed configuration.
                    notifyConfigFailed();
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                Logger2.d("WifiConfigManager", "onError code: " + errorCode + " info: " + errorMessage);
                notifyConfigFailed();
            }
        });
    }

    private void notifyConfigFailed(){
        if (resultListener != null) {
            resultListener.onError(100009);
        }
    }


    /**
     * Maps 1, 2 and 3 to their names; 0 and any other value fall back to NONE.
     */
    private String securityName(int security) {
        switch (security) {
            case 1:
                return "WEP";
            case 2:
                return "WPA-PSK";
            case 3:
                return "WPA2-EAP";
            case 0:
            default:
                return "NONE";
        }
    }

    /**
     * Removes every queued message and runnable, which stops the 20 s search check and any pending
     * status re-query; the listeners and the buffer are kept.
     */
    public void release(){
        handler.removeCallbacksAndMessages(null);
    }
}
