/*
 * Wraps the shared XunfeiAsrManager singleton for one voice-input session and reports outcomes to
 * UI callbacks on the main thread. The constructor initializes the singleton. start() checks this
 * instance's flag, the singleton's recognizing state and a validated internet connection, then
 * installs a listener before starting recognition. The listener keeps only the latest text in
 * asrResult, and a final result posts completion plus a disconnected state. stop() delivers the
 * held text and stops recording, while cancel() discards it.
 */
package com.drarivel.quotation.dictionary.voice

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.briralin.library.ext.xloge
import com.drarivel.quotation.dictionary.xunfei.XunfeiAsrManager
import com.drarivel.quotation.dictionary.xunfei.listener.IXunfeiAsrListener
import com.drarivel.quotation.dictionary.xunfei.model.AsrResult

/**
 * 讯飞语音输入管理器
 * 封装讯飞ASR SDK的使用逻辑
 *
 * 特性：
 * 1. 内置网络检测
 */
class XunfeiVoiceInputManager(
    private val context: Context,
    private val onVoiceInputComplete: (AsrResult) -> Unit,
    private val onVoiceInputError: (String) -> Unit = {},
    private val onConnectionStateChanged: (Boolean) -> Unit = {} // 连接状态回调
) {
    companion object {
        private const val TAG = "XunfeiVoiceInputManager"
    }

    private var isRunning = false
    private val mainHandler = Handler(Looper.getMainLooper())

    private var asrResult: AsrResult = AsrResult()

    // A failure here is only logged, so construction always succeeds. If the singleton was left
    // uninitialized, setListener in start() throws IllegalStateException, and the catch there
    // turns it into an error callback.
    init {
        try {
            XunfeiAsrManager.getInstance().init(context.applicationContext)
        } catch (e: Exception) {
            xloge("$TAG Failed to initialize Xunfei ASR: ${e.message}")
        }
    }

    /**
     * 开始语音识别
     */
    fun start(): Boolean {
        if (isRunning) {
            xloge("$TAG Voice input already running")
            onVoiceInputError("语音识别已在运行中，请勿重复启动")
            return false
        }

        // This instance's isRunning is per manager, so this check covers a session started by
        // another manager sharing the singleton recognizer.
        if (XunfeiAsrManager.getInstance().isRecognizing()) {
            xloge("$TAG Underlying ASR is already running")
            onVoiceInputError("语音识别服务繁忙，请稍后再试")
            return false
        }

        if (!isNetworkAvailable()) {
            xloge("$TAG Network is not available")
            onVoiceInputError("Network is not available")
            return false
        }

        try {
            // asrResult is reused across sessions, so the previous session's text is cleared
            // before the new listener can append.
            asrResult.clear()

            // 设置ASR监听器
            XunfeiAsrManager.getInstance().setListener(object : IXunfeiAsrListener {
                override fun onReady() {
                    // 录音准备就绪
                    mainHandler.post {
                        onConnectionStateChanged(true)
                    }
                }

                override fun onVolumeChanged(volume: Float) {
                }

                override fun onResult(text: String, isFinal: Boolean) {
                    if (isFinal) {
                        // The final result is the whole text, as a partial is, so it replaces the
                        // partial instead of being added to it.
                        asrResult.clear()
                        asrResult.append(text)
                        asrResult.isFinal = true
                        onResult()
                    } else {
                        // Partials also replace the buffer, so a stop() before the final result
                        // delivers the latest partial text.
                        asrResult.clear()
                        asrResult.append(text)
                    }
                }

                override fun onError(errorMsg: String) {
                    xloge("$TAG ASR error: $errorMsg")
                    // isRunning is reset inside the post, so a start() on the main thread before
                    // the post runs still sees the session as running.
                    mainHandler.post {
                        isRunning = false
                        onVoiceInputError(errorMsg)
                    }
                }
            })

            // 启动ASR识别
            if (XunfeiAsrManager.getInstance().startRecognition()) {
                // The flag is set only after the singleton accepted the start, so every failure
                // path leaves it false.
                isRunning = true
                return true
            } else {
                xloge("$TAG Failed to start voice input")
                onVoiceInputError("启动语音识别失败")
                return false
            }
        } catch (e: Exception) {
            xloge("$TAG Error starting voice input: ${e.message}")
            isRunning = false
            // cancel() resets the singleton's flag and posts a disconnected state, so a
            // half-started session does not leave the recognizer marked running.
            cancel()
            onVoiceInputError("启动语音识别失败")
            return false
        }
    }

    /**
     * 停止语音识别
     */
    fun stop() {
        if (!isRunning) {
            return
        }

        isRunning = false
        // Completion is delivered synchronously with the current buffer, before recording stops. A
        // final result arriving afterwards posts onVoiceInputComplete again through onResult.
        onVoiceInputComplete.invoke(asrResult)
        try {
            XunfeiAsrManager.getInstance().stopRecognition()
        } catch (e: Exception) {
            xloge("$TAG Error stopping voice input: ${e.message}")
        }
    }

    /**
     * 最终结果
     */
    fun onResult() {
        // isRunning is not reset here, so stop() can still run after the final result and deliver
        // the same buffer.
        mainHandler.post {
            onVoiceInputComplete.invoke(asrResult)
            onConnectionStateChanged(false)
        }
    }


    /**
     * 取消语音识别
     */
    fun cancel() {
        // The flag is reset before the call that may throw, so this instance accepts a new start()
        // either way.
        isRunning = false
        try {
            XunfeiAsrManager.getInstance().cancelRecognition()
            asrResult.clear()
            mainHandler.post {
                onConnectionStateChanged(false)
            }
        } catch (e: Exception) {
            xloge("$TAG Error cancelling voice input: ${e.message}")
        }
    }

    /**
     * 检查是否正在运行
     */
    fun isRunning(): Boolean {
        return isRunning
    }

    /**
     * 检查网络是否可用
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // VALIDATED means the system has confirmed the network reaches the internet, so a
        // connected network failing that check counts as unavailable.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
