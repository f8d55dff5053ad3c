/*
 * One queued speech item; its toString shows only the text length, not the text.
 */
package com.briralin.library.audio

/**
 * 队列文本任务
 */
data class TtsTextTask(
    val id: String,
    val text: String,
    val playId: String? = null,
    val createTime: Long = System.currentTimeMillis()
) {
    override fun toString(): String {
        return "TtsTextTask(id='$id', textLength=${text.length}, playId='$playId')"
    }
}
