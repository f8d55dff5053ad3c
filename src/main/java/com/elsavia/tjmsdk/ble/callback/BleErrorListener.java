package com.elsavia.tjmsdk.ble.callback;

public interface BleErrorListener {

    void onStart();

    void onError(int code, String msg);

    /**
     * @param hashCode
     * @param param    该中断时正在请求的命令
     */
    void onInterrupt(int hashCode, String param);
}
