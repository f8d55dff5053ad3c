/*
 * Receives recognizer events; only the volume update has a default that does nothing.
 */
package com.drarivel.quotation.dictionary.xunfei.listener

interface IXunfeiAsrListener {
    fun onReady()
    fun onVolumeChanged(volume: Float) {}
    fun onResult(text: String, isFinal: Boolean)
    fun onError(errorMsg: String)
}
