/*
 * Receives each captured PCM chunk, the number of valid bytes in it and its volume.
 */
package com.drarivel.quotation.dictionary.xunfei.listener

interface IAudioStreamListener {
    fun onAudioData(data: ByteArray, length: Int, volume: Float)
}
