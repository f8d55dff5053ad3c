package com.drarivel.quotation.dictionary.xunfei.recorder

import com.drarivel.quotation.dictionary.xunfei.listener.IAudioStreamListener

/**
 * 音频录制器接口
 */
interface IAudioRecorder {
    /**
     * 开始录音
     */
    fun startRecording()
    
    /**
     * 停止录音
     */
    fun stopRecording()
    
    /**
     * 暂停录音
     */
    fun pauseRecording()
    
    /**
     * 恢复录音
     */
    fun resumeRecording()
    
    /**
     * 释放资源
     */
    fun release()
    
    /**
     * 是否正在录音
     */
    fun isRecording(): Boolean
    
    /**
     * 设置音频数据监听器
     */
    fun setAudioStreamListener(listener: IAudioStreamListener?)
}
