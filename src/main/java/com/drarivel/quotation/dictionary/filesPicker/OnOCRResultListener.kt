/*
 * Callbacks OCRHelper uses to report recognized text lines or cancellation.
 */
package com.drarivel.quotation.dictionary.filesPicker

interface OnOCRResultListener {

    fun onOCRResult(texts: List<String>)

    fun onOCRCancelled()
}
