/*
 * Holds text recognized by OCR with its execution time.
 */
package com.drarivel.quotation.dictionary.entity

data class OcrResult(
    val text: String,
    val executeTime: ExecuteTime
)
