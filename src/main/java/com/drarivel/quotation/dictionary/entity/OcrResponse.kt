/*
 * Wraps OCR results with code, message and timestamp; reqId and data default to null.
 */
package com.drarivel.quotation.dictionary.entity

data class OcrResponse(
    val code: Int,
    val msg: String,
    val reqId: String? = null,
    val data: List<OcrResultItem>? = null,
    val timestamp: Long
)
