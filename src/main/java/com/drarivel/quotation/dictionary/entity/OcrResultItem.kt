/*
 * Pairs a file name with a success flag and OcrResult.
 */
package com.drarivel.quotation.dictionary.entity

data class OcrResultItem(
    val fileName: String,
    val success: Boolean,
    val result: OcrResult
)
