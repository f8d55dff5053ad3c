/*
 * Serializable base record for list entries, holding view type, selection, playback state, speech
 * text and timestamps.
 */
package com.drarivel.quotation.dictionary.entity.qa

import java.io.Serializable

open class HomeBaseBean : Serializable {
    /**
     * Defaults to this object's creation time in milliseconds, as a string.
     */
    var tRecordId = "${System.currentTimeMillis()}"
    var recordId = ""
    var isPlaying= false
    var viewType:Int = 0
    var isCustomSelect:Boolean = false
    var pos: ActionPos? = null
    var speakStr = ""
    var lastDateTime: Long = 0  // 上一回复的时间
    var createDateTime: Long = 0  // 记录创建的时间
}
