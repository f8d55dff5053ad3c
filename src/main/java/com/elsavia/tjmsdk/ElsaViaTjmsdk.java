/*
 * Exposes the SDK as static calls. Many of them first check an expiry flag, then delegate to
 * BleManager for Bluetooth, WifiConfigManager for Wi-Fi listing and setup, and IntranetClient with
 * IntranetCommands for the device link, recording and files. init must run first with a non-null
 * context: it stores the application context, which checkPermission reads later, and sets the
 * expiry flag. One static ConnectionStatus carries the record command across startRecord,
 * pauseRecord and stopRecord. destroy releases the three back ends and clears the stored context
 * and record.
 */
package com.elsavia.tjmsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elsavia.tjmsdk.ble.BleManager;
import com.elsavia.tjmsdk.intranet.IntranetClient;
import com.elsavia.tjmsdk.intranet.IntranetCommands;
import com.elsavia.tjmsdk.intranet.model.ConnectionStatus;
import com.elsavia.tjmsdk.intranet.port.StateCallback;
import com.elsavia.tjmsdk.utils.CountdownHelper;
import com.elsavia.tjmsdk.utils.DateUtils;
import com.elsavia.tjmsdk.utils.StringUtils2;
import com.elsavia.tjmsdk.utils.log.Logger2;
import com.elsavia.tjmsdk.wifi.WifiConfigManager;

import java.util.List;

public class ElsaViaTjmsdk {

    private static final String TAG = "ElsaViaTjmsdk";

    /**
     * All state lives in static fields, so this instance carries none of it.
     */
    private static ElsaViaTjmsdk mInstance;

    private static Context mContext;

    /**
     * Set only by init, once the current time has reached the fixed expiry. A later successful
     * init does not clear it; only destroy does. While it is true, gated calls return
     * ERROR_SDK_EXPIRE or report it through their callback.
     */
    private static boolean isSdkExpire;

    /**
     * Read by getProcessBleName and replaced by setProcessBleName without any null check.
     */
    private static String mProcessBleName = "XFTJ_29288";

    /**
     * Created up front. destroy sets it to null, after which pauseRecord and stopRecord do nothing
     * until startRecord creates a new one.
     */
    private static ConnectionStatus mRecord = new ConnectionStatus();

    private ElsaViaTjmsdk() {
    }

    /**
     * Double-checked creation under the class lock. None of the static methods need the instance.
     */
    public static ElsaViaTjmsdk getInstance() {
        if (mInstance == null) {
            synchronized (ElsaViaTjmsdk.class) {
                if (mInstance == null) {
                    mInstance = new ElsaViaTjmsdk();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     * @return 错误码，见ErrorCode
     */
    public static int init(Context context) {
        // A null context returns ERROR_INIT_CONTEXT and leaves any previously stored context in
        // place.
        if (context != null) {
            // Keeps the application context rather than the caller's, so an Activity passed in is
            // not retained.
            mContext = context.getApplicationContext();
            long expire = DateUtils.parseDefault("2021-04-28 23:59:59");
            // The check uses at-or-after. The context has already been stored when
            // ERROR_SDK_EXPIRE is returned.
            if (System.currentTimeMillis() >= expire) {
                isSdkExpire = true;
                return ErrorCode.ERROR_SDK_EXPIRE;
            }
            return ErrorCode.RESULT_SUC;
        }
        return ErrorCode.ERROR_INIT_CONTEXT;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static String getProcessBleName() {
        return mProcessBleName;
    }

    /**
     * 设置连接设备的蓝牙名称
     *
     * @param processBleName 将设备蓝牙名称
     */
    public static void setProcessBleName(String processBleName) {
        mProcessBleName = processBleName;
    }


    /**
     * 设置是否输出日志
     *
     * @param isDebug 是否输出日志
     */
    public static void setDebug(boolean isDebug) {
        Logger2.setEnabled(isDebug);
    }

    /**
     * 检查蓝牙是否可用
     *
     * @return 蓝牙是否可用
     */
    public static boolean isBluetoothOpen() {
        // While expired this reports false, whatever the adapter's real state.
        if (isSdkExpire) {
            return false;
        }
        return BleManager.getInstance().isBluetoothEnabled();
    }

    /**
     * 注册蓝牙状态监听器
     *
     * @param l 蓝牙状态监听器
     */
    public static int registerBluetoothStateListener(IBluetoothStateListener l) {
        if (isSdkExpire) {
            return ErrorCode.ERROR_SDK_EXPIRE;
        }
        BleManager.getInstance().addBluetoothStateListener(l);
        // The success value 0 equals ErrorCode.RESULT_SUC.
        return 0;
    }

    /**
     * 取消注册蓝牙状态监听器
     *
     * @param l 蓝牙状态监听器
     */
    public static int unregisterBluetoothStateListener(IBluetoothStateListener l) {
        if (isSdkExpire) {
            return ErrorCode.ERROR_SDK_EXPIRE;
        }
        BleManager.getInstance().removeBluetoothStateListener(l);
        return 0;
    }

    /**
     * 蓝牙扫描
     *
     * @param callback 回调引用
     */
    public static void startScan(IScanResultListener callback) {
        if (isSdkExpire) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_SDK_EXPIRE);
            }
            return;
        }
        // The permission check reads mContext, so init must have stored a context. Without the
        // permission no scan starts and the callback gets ERROR_NO_LOCATION_PERMISSION. With a
        // null callback, errors are dropped silently.
        if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            BleManager.getInstance().startScan(callback);
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_NO_LOCATION_PERMISSION);
            }
        }
    }

    /**
     * 结束蓝牙扫描
     */
    public static void stopScan() {
        // This call also disconnects BLE, ending any connection made through connectDevice. It is
        // not gated by the expiry flag.
        BleManager.getInstance().stopScan();
        BleManager.getInstance().disconnect();
    }

    /**
     * 连接设备
     *
     * @param address  设备的蓝牙mac地址
     * @param callback 回调引用
     */
    public static void connectDevice(String address, IBLEDeviceConnectListener callback) {
        if (isSdkExpire) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_SDK_EXPIRE);
            }
            return;
        }
        BleManager.getInstance().connect(address, callback);
    }

    /**
     * 获取WiFi列表
     *
     * @param callback wifi列表回调
     */
    public static void getWifiList(IWifiListGetListener callback) {
        if (isSdkExpire) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_SDK_EXPIRE);
            }
            return;
        }
        WifiConfigManager.getInstance().searchWifi(callback);
    }

    /**
     * 配置wifi
     *
     * @param ssid     WiFi的Ssid
     * @param pw       WiFi密码
     * @param security WiFi加密级别
     * @param callback 配网回调
     */
    public static void configWifi(String ssid, String pw, int security, ICommonResultListener callback) {
        if (isSdkExpire) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_SDK_EXPIRE);
            }
            return;
        }
        WifiConfigManager.getInstance().configWifi(ssid, pw, security, callback);
    }

    /**
     * 连接M1s设备，超时时间为30秒
     *
     * @param ip              ip
     * @param connectCallBack connectCallBack
     */
    public static void connectM1sDevice(String ip, ICommonResultListener connectCallBack) {
        if (isSdkExpire) {
            if (connectCallBack != null) {
                connectCallBack.onError(ErrorCode.ERROR_SDK_EXPIRE);
            }
            return;
        }
        // The default timeout is 30000 ms, which is 30 seconds.
        connectM1sDevice(ip, 30000L, connectCallBack);
    }

    /**
     * 连接M1s设备
     *
     * @param address 地址
     * @param overTime 连接超时时间
     * @param callback callback
     */
    public static void connectM1sDevice(String address, long overTime, ICommonResultListener callback) {
        // This overload checks only for an empty or null address, which gives ERROR_PARAM. It does
        // not read the expiry flag.
        if (TextUtils.isEmpty(address)) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_PARAM);
            }
            return;
        }
        // The countdown is armed before the search starts. A search that never answers ends after
        // overTime ms with ERROR_DEVICE_CONNECT_OVERTIME and a client release. Both search
        // callbacks cancel the countdown first, so the timeout cannot fire after a result.
        CountdownHelper.start3(overTime, new CountdownHelper.FinishListener() {
            @Override
            public void onFinish2() {
                if (callback != null) {
                    callback.onError(ErrorCode.ERROR_DEVICE_CONNECT_OVERTIME);
                }
                IntranetClient.getInstance().release();
            }
        });
        IntranetClient.getInstance().startUdpSearch(address, new StateCallback() {
            @Override
            public void onComplete() {
                CountdownHelper.cancel();
                if (callback != null) {
                    callback.onSuc();
                }
            }

            @Override
            public void onFailed(String code, String desc) {
                CountdownHelper.cancel();
                // An empty code becomes 0, while "100006" becomes 100006. These codes come from
                // the client and need not be members of ErrorCode.
                int errorCode = StringUtils2.isEmpty(code) ? 0 : Integer.parseInt(code);
                if (callback != null) {
                    //连接问题直接返回
                    callback.onError(errorCode);
                }
                // After reporting a failure, the intranet client is released.
                disconnectM1sDevice();
            }
        });
    }

    /**
     * 断开设备连接
     */
    public static void disconnectM1sDevice() {
        IntranetClient.getInstance().release();
    }

    /**
     * 检查Android权限是否已经授予
     *
     * @param permission 权限
     * @return 是否已经拥有权限
     */
    private static boolean checkPermission(String permission) {
        // Uses the stored application context, so it depends on a prior successful init.
        int flag = mContext.checkSelfPermission(permission);
        return flag == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 开始录音
     *
     * flag :  1表示开始录音，0表示暂停录音，2表示结束录音
     * @param noiseReduction 降躁 0:不降噪，1：降噪
     * @param transfer  传输参数，取值-1到10
     * @param callback 回调
     */
    public static void startRecord(int noiseReduction, int transfer, ICommonResultListener callback) {
        if (isSdkExpire) {
            callback.onError(ErrorCode.ERROR_SDK_EXPIRE);
            return;
        }
        // noiseReduction must be 0 or 1, and transfer must lie in -1 to 10 inclusive. For example
        // (1, -1) passes, while (2, 5) or (0, 11) give ERROR_PARAM. The callback is invoked
        // without a null check, so one must be supplied.
        if (((noiseReduction != 1) && (noiseReduction != 0)) || (transfer < -1) || (transfer > 10)) {
            callback.onError(ErrorCode.ERROR_PARAM);
            return;
        }
        // Rebuilds the record command after destroy has set it to null.
        if (mRecord == null) {
            mRecord = new ConnectionStatus();
        }
        // State 62002 is the record command. Length 1 is the start flag, level carries
        // noiseReduction and lastId carries transfer. Only this path reports a result through the
        // callback; pause and stop send without one.
        mRecord.setState(62002);
        mRecord.setLength(1);
        mRecord.setLevel(noiseReduction);
        mRecord.setLastId(transfer);
        mRecord.setAddress("default");
        IntranetCommands.sendControlWithResult(mRecord, callback);
    }

    /**
     * 暂停录音
     */
    public static void pauseRecord() {
        // pauseRecord and stopRecord resend the record command with only the length changed. They
        // keep the level and lastId from the last startRecord, and do nothing after destroy. The
        // command is set here too, since a recording may have been started on the device itself.
        if (mRecord != null) {
            mRecord.setState(62002);
            mRecord.setLength(0);
            IntranetCommands.sendControl(mRecord);
        }
    }

    /**
     * 停止录音
     */
    public static void stopRecord() {
        if (mRecord != null) {
            mRecord.setState(62002);
            // Length 2 is the stop flag. Level and lastId keep their last values.
            mRecord.setLength(2);
            IntranetCommands.sendControl(mRecord);
        }
    }

    /**
     * 注册设备状态监听器
     *
     * @param deviceResult 设备状态回调监听
     */
    public static void registerDeviceNotifyListener(AbsDeviceResultListener deviceResult) {
        // Not gated by the expiry flag. The listener is handed to IntranetClient as its
        // device-result receiver.
        IntranetClient.getInstance().setDeviceResult(deviceResult);
    }

    /**
     * 获取M1s设备录音列表
     *
     * @param callback M1s设备录音列表
     */
    public static void getM1sFiles(IAudioLIstGetListener callback) {
        if (isSdkExpire) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_SDK_EXPIRE);
            }
            return;
        }
        IntranetCommands.getFileList(callback);
    }

    /**
     * 删除文件列表
     *
     * @param deleteList 删除文件列表
     * @param callback   删除文件回调
     */
    public static void deleteFile(List<String> deleteList, ICommonResultListener callback) {
        if (isSdkExpire) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_SDK_EXPIRE);
            }
            return;
        }
        // A null or empty list gives ERROR_PARAM, and nothing is sent.
        if ((deleteList == null) || (deleteList.isEmpty())) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_PARAM);
            }
            return;
        }
        IntranetCommands.deleteFiles(deleteList, callback);
    }

    /**
     * 获取M1s设备文件
     *
     * @param fileName   音频文件名
     * @param audioStatus 音频状态，须为偶数
     * @param callback 音频流回到
     */
    public static void getM1sAudioData(String fileName, int audioStatus, ICommonResultListener callback) {
        if (isSdkExpire) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_SDK_EXPIRE);
            }
            return;
        }
        // Only even statuses pass, including 0 and negative evens. For example 4 passes, while 3
        // fails, and so does -3, because Java's % keeps the sign and -3 % 2 is -1.
        if ((TextUtils.isEmpty(fileName)) || (audioStatus % 2 != 0)) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_PARAM);
            }
            return;
        }
        IntranetCommands.moveFile(fileName, audioStatus, callback);
    }

    /**
     * 释放SDK资源
     */
    public static void destroy() {
        // Clearing the flag lets gated calls through until init runs again. Nulling mContext means
        // checkPermission needs another init before scanning. The back ends are released before
        // the context is dropped.
        isSdkExpire = false;
        mRecord = null;
        BleManager.getInstance().release();
        WifiConfigManager.getInstance().release();
        disconnectM1sDevice();
        mContext = null;
    }
}
