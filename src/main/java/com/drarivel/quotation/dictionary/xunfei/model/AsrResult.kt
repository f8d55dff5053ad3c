/*
 * Collects recognized text in a mutable builder, along with confidence, a final flag and creation
 * time. append adds to the same result, clear empties it, and resultText returns a fresh String
 * each time it is read.
 */
package com.drarivel.quotation.dictionary.xunfei.model

data class AsrResult(
    val text: StringBuilder = StringBuilder(),
    val confidence: Float = 1.0f,
    var isFinal: Boolean = false,
    val timestamp: Long = System.currentTimeMillis()
) {
    val resultText: String
        get() = text.toString()
    
    fun isEmpty(): Boolean {
        return text.isEmpty()
    }
    
    fun append(text: String) {
        this.text.append(text)
    }
    
    fun clear() {
        text.clear()
    }
    
    override fun toString(): String {
        return "AsrResult(text='$text', confidence=$confidence, isFinal=$isFinal timestamp:$timestamp)"
    }
}
