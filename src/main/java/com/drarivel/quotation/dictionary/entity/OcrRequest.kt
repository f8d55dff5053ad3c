/*
 * Carries OCR request options, all nullable and defaulting to null, so a caller can build one with
 * only the settings it needs and leave the rest unset.
 */
package com.drarivel.quotation.dictionary.entity

data class OcrRequest(
    // 要识别的 pdf 页
    val pdfPageNumber: Int? = null,
    val itemNames: String? = null,
    val itemNamesShowMode: Boolean? = null,
    val returnFullText: Boolean? = null,
    val configId: String? = null,
    val enableCoord: Boolean? = null,
    val outputParentKey: Boolean? = null,
    val outputLanguage: String? = null
)
