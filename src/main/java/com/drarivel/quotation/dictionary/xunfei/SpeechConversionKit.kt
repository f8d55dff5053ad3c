/*
 * Drives a SparkChain ASR session fed by a phone recorder and forwards results to an
 * IXunfeiAsrListener on the main thread. Construction initializes the SDK and registers callbacks
 * once. startRecognition starts the ASR, then creates a PhoneRecorder that writes to a temp path
 * and streams PCM back through onAudioData, which writes each chunk into the ASR. Each result
 * replaces accumulatedText, and a final one schedules deletion of that session's audio file.
 * stopRecognition releases the recorder before signalling end of input, and isRunning rejects
 * duplicate starts.
 */
package com.drarivel.quotation.dictionary.xunfei

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.briralin.library.ext.xlogd
import com.iflytek.sparkchain.core.SparkChain
import com.iflytek.sparkchain.core.SparkChainConfig
import com.iflytek.sparkchain.core.asr.ASR
import com.iflytek.sparkchain.core.asr.AsrCallbacks
import com.iflytek.sparkchain.core.asr.AudioAttributes
import com.drarivel.quotation.dictionary.xunfei.listener.IAudioStreamListener
import com.drarivel.quotation.dictionary.xunfei.listener.IXunfeiAsrListener
import com.drarivel.quotation.dictionary.xunfei.recorder.PhoneRecorder
import com.drarivel.quotation.dictionary.xunfei.utils.FileUtils

class SpeechConversionKit(private val context: Context) : IAudioStreamListener {
    companion object {
        private const val APP_ID = "YOUR_APP_ID"
        private const val API_KEY = "YOUR_API_KEY"
        private const val API_SECRET = "YOUR_API_SECRET"
    }

    /**
     * Stays null if SDK initialization threw. After release() it is null again, so every ASR call
     * below turns into a no-op through the safe calls.
     */
    private var asr: ASR? = null
    private var recorder: PhoneRecorder? = null
    private var tempAudioPath = ""
    private var listener: IXunfeiAsrListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Written by start, stop and cancel from callers' threads; volatile so a write on one thread
     * is seen by the check in startRecognition on another.
     */
    @Volatile
    private var isRunning = false

    // 用于保存识别结果
    private val accumulatedText = StringBuilder()

    init {
        initXunfeiSdk()
    }

    /**
     * 初始化讯飞SDK
     */
    private fun initXunfeiSdk() {
        try {
            xlogd("Starting SparkChain initialization...")

            val builder = SparkChainConfig.builder()
                .appID(APP_ID)
                .apiKey(API_KEY)
                .apiSecret(API_SECRET)

            SparkChain.getInst().init(context, builder)
            asr = ASR("zh_cn", "slm", "mandarin")

            asr!!.registerCallbacks(object : AsrCallbacks {
                override fun onResult(asrResult: ASR.ASRResult?, o: Any?) {
                    val result = asrResult?.bestMatchText
                    val status = asrResult?.status
                    if (status == 2) {
                        //最终结果
                        accumulatedText.clear()
                        accumulatedText.append(result ?: "")
                        // Captured now because the next startRecognition overwrites tempAudioPath.
                        // The delete runs 600 ms later on the main thread and still removes this
                        // session's file even if a new session has started by then.
                        val finishedAudioPath = tempAudioPath
                        mainHandler.postDelayed({
                            FileUtils.deleteFile(finishedAudioPath)
                        }, 600)
                    } else {
                        //中间结果， 直接替换
                        accumulatedText.clear()
                        accumulatedText.append(result)
                    }
                    // The listener is read when the post runs, so one replaced or cleared by
                    // release() in between is the one used or skipped; isFinal is true only for
                    // status 2.
                    mainHandler.post {
                        listener?.onResult(result ?: "", status == 2)
                    }
                }

                override fun onError(asrError: ASR.ASRError?, o: Any?) {
                    val code = asrError?.code
                    val message = asrError?.errMsg
                    xlogd("ASR Error - code: $code, message: $message")
                    mainHandler.post {
                        listener?.onError("识别错误($code): $message")
                    }
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onError("讯飞SDK初始化失败: ${e.message}\n")
        }
    }



    /**
     * 设置监听器
     */
    fun setListener(listener: IXunfeiAsrListener) {
        this.listener = listener
    }

    /**
     * 开始语音识别
     */
    fun startRecognition(): Boolean {

        if (isRunning) {
            listener?.onError("语音识别已在运行中，请勿重复启动")
            return false
        }

        // A missing listener is only logged. Recognition still starts, and its results are dropped
        // by the null-safe listener calls.
        if (listener == null) {
            xlogd("ERROR: listener is NULL! setListener() must be called before startRecognition()")
        }

        try {
            // Set before any setup so a second call during setup is rejected; both failure paths
            // below reset it.
            isRunning = true
            // 重置累积文本
            accumulatedText.clear()

            // 生成临时音频路径
            tempAudioPath = FileUtils.getTempAudioPath(context)

            // 配置音频参数
            val audioAttributes = AudioAttributes().apply {
                sampleRate = 16000
                encoding = "raw"
                channels = 1
            }

            // 启动ASR识别
            val startResult = asr?.start('1')

            // When asr is null, startResult is null, which is not 0 and takes the failure branch
            // without throwing.
            if (startResult == 0) {
                // 启动录音 - PhoneRecorder自己持有streamListener
                val phoneRecorder = PhoneRecorder(context, tempAudioPath)
                phoneRecorder.setAudioStreamListener(this)
                recorder = phoneRecorder
                phoneRecorder.startRecording()

                // Unlike results and errors, onReady is called synchronously on the caller's
                // thread.
                listener?.onReady()
                return true
            } else {
                // ASR start failed, reset isRunning flag
                isRunning = false
                listener?.onError("ASR启动失败，错误码: $startResult")
                return false
            }
        } catch (e: Exception) {
            // Exception occurred, release the recorder, stop the session and reset isRunning flag
            recorder?.release()
            recorder = null
            asr?.stop(true)
            isRunning = false
            e.printStackTrace()
            listener?.onError("开始识别失败: ${e.message}")
            return false
        }
    }

    /**
     * 停止语音识别（用户主动停止）
     */
    fun stopRecognition() {
        try {
            // 停止并释放录音
            recorder?.stopRecording()
            // The recorder is shut down before the ASR is told input has ended, so this method
            // issues the end-of-input call only after its recorder teardown.
            recorder?.release()
            recorder = null

            // 告知讯飞已经写入完毕
            asr?.stop(false)

            isRunning = false
        } catch (e: Exception) {
            // 异常时也重置状态，防止状态卡死
            isRunning = false
            e.printStackTrace()
        }
    }

    /**
     * 取消语音识别
     */
    fun cancelRecognition() {
        // Reuses stopRecognition's teardown, then drops the held text.
        stopRecognition()
        accumulatedText.clear()
        isRunning = false
    }

    /**
     * 音频流回调 - 实现IAudioStreamListener接口
     * 将音频数据写入讯飞ASR，并传递音量信息
     */
    override fun onAudioData(data: ByteArray, length: Int, volume: Float) {
        // 将PCM数据写入讯飞ASR
        val writeResult = asr?.write(if (length == data.size) data else data.copyOf(length))
        // The chunk is copied only when length is smaller than the buffer, so exactly length bytes
        // are written. A non-zero write result is only logged: the session keeps running and the
        // volume is still forwarded.
        when {
            writeResult != null && writeResult != 0 -> {
                xlogd("Warning: asr.write() returned non-zero value: $writeResult")
            }

            // 0表示正常
        }

        // 传递音量信息给监听器
        listener?.onVolumeChanged(volume)
    }

    /**
     * 释放资源
     */
    fun release() {
        // With asr null afterwards, a later startRecognition gets a null start result and fails
        // without an exception.
        stopRecognition()
        asr = null
        listener = null
    }
}
