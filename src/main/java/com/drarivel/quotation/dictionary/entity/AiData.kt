package com.drarivel.quotation.dictionary.entity

/**
 * AI文稿校对结果数据
 */
data class AiData(
    val content: List<AiCheckUnit>
)
