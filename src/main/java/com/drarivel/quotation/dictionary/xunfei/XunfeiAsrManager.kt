/*
 * Holds one SpeechConversionKit behind a lazily created singleton and tracks whether recognition
 * is running. init must run before setListener or startRecognition, which otherwise throw
 * IllegalStateException. Repeated init calls are ignored until release() clears the state.
 * startRecognition marks the manager running only when the kit reports success, and stop and
 * cancel clear that flag before delegating.
 */
package com.drarivel.quotation.dictionary.xunfei

import android.content.Context
import com.briralin.library.ext.xlogd
import com.drarivel.quotation.dictionary.xunfei.listener.IXunfeiAsrListener
import com.drarivel.quotation.dictionary.xunfei.utils.FileUtils

/**
 * 讯飞ASR管理器
 * 单例模式，确保全局唯一的识别实例
 */
class XunfeiAsrManager private constructor() {
    private var speechKit: SpeechConversionKit? = null
    /**
     * Not synchronized. Set once by init and cleared by release(), so a later init builds a new
     * kit.
     */
    private var isInitialized = false
    @Volatile
    private var isRunning = false

    companion object {

        @Volatile
        private var instance: XunfeiAsrManager? = null

        fun getInstance(): XunfeiAsrManager {
            // Double-checked locking: the volatile field lets later calls skip the lock, and the
            // second check inside stops two threads from each creating an instance.
            return instance ?: synchronized(XunfeiAsrManager::class) {
                instance ?: XunfeiAsrManager().also { instance = it }
            }
        }
    }

    /**
     * 初始化ASR
     */
    fun init(context: Context) {
        // Only the first call builds the kit, so the context of any later init call is ignored.
        if (!isInitialized) {
            val appContext = context.applicationContext
            speechKit = SpeechConversionKit(appContext)
            isInitialized = true

            // 清理旧的音频文件
            FileUtils.cleanOldAudioFiles(appContext)
        }
    }

    /**
     * 设置识别监听器
     */
    fun setListener(listener: IXunfeiAsrListener) {
        ensureInitialized()
        speechKit?.setListener(listener)
    }

    /**
     * 开始识别
     */
    fun startRecognition(): Boolean {
        // 防止重复启动
        if (isRunning) {
            xlogd("ASR is already running, ignoring duplicate start request")
            return false
        }
        // Throws before any state changes if init has not run.
        ensureInitialized()
        val result = speechKit?.startRecognition() ?: false
        // 只有启动成功才设置运行标志
        if (result) {
            isRunning = true
        }
        return result
    }

    /**
     * 停止识别
     */
    fun stopRecognition() {
        // The flag is cleared before delegating, so it is reset even if the kit call throws.
        isRunning = false
        speechKit?.stopRecognition()
    }

    /**
     * 取消识别
     */
    fun cancelRecognition() {
        isRunning = false
        speechKit?.cancelRecognition()
    }

    /**
     * 释放资源
     */
    fun release() {
        speechKit?.release()
        speechKit = null
        // isRunning is left unchanged, but isRecognizing still returns false because it also
        // requires a kit.
        isInitialized = false
    }

    /**
     * 检查是否正在识别
     */
    fun isRecognizing(): Boolean {
        return isRunning && speechKit != null
    }

    private fun ensureInitialized() {
        if (!isInitialized) {
            throw IllegalStateException("XunfeiAsrManager未初始化，请先调用init(context)")
        }
    }
}
