/*
 * Records microphone PCM on a background thread, writing each chunk to filePath and passing it
 * with its volume to the stream listener. startRecording builds the recorder and opens the file,
 * then sets the flag the read loop checks. stopRecording clears that flag, waits for the thread,
 * then releases the recorder and closes the file.
 */
package com.drarivel.quotation.dictionary.xunfei.recorder

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.app.ActivityCompat
import com.briralin.library.ext.xloge
import com.drarivel.quotation.dictionary.xunfei.utils.calculateVolume
import java.io.File
import java.io.FileOutputStream

/**
 * 手机录音器：使用 AudioRecord 直接采集 PCM，
 * - 回调实时 PCM 数据
 * - 同时把 PCM 写入文件
 */
class PhoneRecorder(
    private val context: Context,
    private val filePath: String,
    private val sampleRate: Int = 16000,
    private val channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
    private val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
) : BaseRecorder() {
    /**
     * Set only between a successful start and the next stop; each start builds a new one.
     */
    private var audioRecord: AudioRecord? = null
    private var outputStream: FileOutputStream? = null
    private var recordThread: Thread? = null
    
    override fun startRecording() {
        // A second start while recording is ignored, so no second recorder is opened.
        if (_isRecording) return
        
        try {
            // 初始化AudioRecord
            val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)

            // Without the permission this only logs and returns: the caller gets no exception and
            // isRecording stays false.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                xloge("No RECORD_AUDIO permission")
                return
            }
            // The recorder's internal buffer is twice the minimum size, while each read below asks
            // for the minimum size only.
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate,
                channelConfig,
                audioFormat,
                bufferSize * 2
            )
            
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                val error = "AudioRecord初始化失败，state: ${audioRecord?.state}"
                xloge(error)
                throw IllegalStateException(error)
            }
            
            // 创建输出文件
            val file = File(filePath)
            file.parentFile?.mkdirs()
            outputStream = FileOutputStream(file)
            
            // 开始录音
            audioRecord?.startRecording()
            
            // Set before the thread starts, because the read loop ends as soon as it sees false.
            _isRecording = true
            
            // 启动录音线程
            recordThread = Thread {
                // One buffer is reused for every read and handed to the listener, so a listener
                // must copy any bytes it keeps before it returns.
                val buffer = ByteArray(bufferSize)
                
                try {
                    while (_isRecording) {
                        val size = audioRecord?.read(buffer, 0, bufferSize) ?: 0
                        
                        if (size > 0) {
                            outputStream?.write(buffer, 0, size)                            
                            val volume = calculateVolume(buffer,size)
                            
                            _audioStreamListener?.onAudioData(buffer, size, volume)
                        }else if(size<0){
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.apply {
                name = "AudioRecordThread"
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If the failure came before the flag was set, stopRecording returns at once, so the
            // recorder and stream are also closed here. Rethrowing lets the caller see the
            // failure.
            stopRecording()
            audioRecord?.release()
            audioRecord = null
            runCatching { outputStream?.close() }
            outputStream = null
            throw e
        }
    }
    
    override fun stopRecording() {
        if (!_isRecording) return
        
        // Clearing the flag first ends the read loop. The join waits at most one second, and only
        // after it are the recorder and stream closed.
        _isRecording = false
        
        // 等待录音线程结束
        recordThread?.join(1000)
        recordThread = null
        audioRecord?.apply {
            try {
                stop()
                release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        audioRecord = null
        outputStream?.apply {
            try {
                flush()
                close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        outputStream = null
    }
    
    override fun pauseRecording() {
        // Stops capture but leaves the flag true, so the thread and the output file stay open for
        // resume.
        if (_isRecording) {
            audioRecord?.stop()
        }
    }
    
    override fun resumeRecording() {
        if (_isRecording) {
            audioRecord?.let {
                // Restarts only when the recorder is not already capturing, so calling resume
                // again does nothing.
                if (it.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                    it.startRecording()
                }
            }
        }
    }
    
    override fun release() {
        stopRecording()
    }
}
