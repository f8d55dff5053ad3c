/*
 * Holds the stream listener and the recording flag that recorders share; each subclass sets the
 * flag and sends audio to the listener itself.
 */
package com.drarivel.quotation.dictionary.xunfei.recorder

import com.drarivel.quotation.dictionary.xunfei.listener.IAudioStreamListener

abstract class BaseRecorder : IAudioRecorder {
    protected var _audioStreamListener: IAudioStreamListener? = null
    protected var _isRecording = false
    
    override fun setAudioStreamListener(listener: IAudioStreamListener?) {
        this._audioStreamListener = listener
    }
    
    override fun isRecording(): Boolean = _isRecording
}
