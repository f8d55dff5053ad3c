package com.briralin.library.audio

/**
 * 音频播放完成监听器
 */
fun interface AudioCompletionListener {
    /**
     * 播放完成回调
     * @param playId 播放的音频ID
     */
    fun onCompletion(playId: String?)
}
