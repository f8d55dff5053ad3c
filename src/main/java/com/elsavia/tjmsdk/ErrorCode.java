/*
 * Result codes the SDK returns or passes to listener onError. Success is 0, and the failures run
 * consecutively from 100001 to 100017.
 */
package com.elsavia.tjmsdk;

public class ErrorCode {

    /**
     * init returns this on success, and the listener register methods return the same value as a
     * literal 0.
     */
    public static final int RESULT_SUC = 0;

    // 错误码，所有错误信息均以10开头
    public static final int ERROR_BLUETOOTH_NOTSUPPORT = 100001;
    public static final int ERROR_BLUETOOTH_UNOPEN = 100002;
    public static final int ERROR_OTHER = 100003;
    /**
     * Sent by checks on empty addresses, out-of-range record settings, empty delete lists and odd
     * audio statuses.
     */
    public static final int ERROR_PARAM = 100004;
    public static final int ERROR_DEVICE_CONNECT_OVERTIME = 100005;
    public static final int ERROR_DEVICE_CONNECT_INTERRUPT = 100006;
    public static final int ERROR_GET_WIFILIST = 100007;
    public static final int ERROR_GET_EMPTY_LIST = 100008;
    public static final int ERROR_CONFIG_WIFI = 100009;
    public static final int ERROR_WIFI_PW_WRONG = 100010;
    public static final int ERROR_NO_LOCATION_PERMISSION = 100011;
    public static final int ERROR_NO_RECORDER_PERMISSION = 100012;
    public static final int ERROR_INIT_CONTEXT = 100013;
    /**
     * Returned or reported by every gated call while the expiry flag is set.
     */
    public static final int ERROR_SDK_EXPIRE = 100014;
    public static final int ERROR_GET_RESULT = 100015;
    public static final int ERROR_PARSE_RESULT = 100016;
    public static final int ERROR_FILE_LIST_EMPTY = 100017;

}
