/*
 * Estimates the loudness of 16-bit little-endian PCM as an RMS value scaled to 0..1.
 */
package com.drarivel.quotation.dictionary.xunfei.utils

/**
 * 音频工具类
 */
object AudioUtils {
    /**
     * 计算音频音量
     * @param buffer 音频数据
     * @param length 数据长度
     * @return 音量值 (0-1)
     */
    fun calculateVolume(buffer: ByteArray, length: Int): Float {
        if (length <= 0) return 0f
        
        var sum: Long = 0
        for (i in 0 until length step 2) {
            if (i + 1 < length) {
                // The low byte is masked and the high byte keeps its sign, giving a signed sample;
                // a steady 16384 gives 0.5. A trailing odd byte is skipped.
                val sample = (buffer[i].toInt() and 0xFF) or (buffer[i + 1].toInt() shl 8)
                sum += sample * sample
            }
        }
        
        val mean = sum.toDouble() / (length / 2)
        val rms = Math.sqrt(mean)
        
        // 归一化到 0-1 范围
        return (rms / 32768.0).toFloat().coerceAtMost(1.0f)
    }
}
