/*
 * Public constants for audio stream switching and the recording event ids that
 * AbsDeviceResultListener passes to onM1sDeviceNotify.
 */
package com.elsavia.tjmsdk;

public class ElsaViaOutConstant {

    public static  final int  AUDIO_UNZIP = -1;

    //音频流开关 关
    public static final int AUDIO_STREAM_CLOSE = 0;

    //音频流开关 开
    public static final int AUDIO_STREAM_OPEN = 1;



    public static final int EVENT_RECORD_START = 10001;//开始录音
    public static final int EVENT_RECORD_PAUSE = 10002;//暂停录音
    public static final int EVENT_RECORD_STOP = 10003;//停止录音
    public static final int EVENT_FULL_DISK = 10004;//磁盘满
}
