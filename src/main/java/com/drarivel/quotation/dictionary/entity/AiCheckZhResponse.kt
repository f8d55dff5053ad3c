package com.drarivel.quotation.dictionary.entity

/**
 * AI校对结果数据：渲染结果列表
 */
data class AiCheckZhResponse(
    val content: List<ContentItem>
)
