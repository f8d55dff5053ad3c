package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

/**
 * LLM文稿校对结果数据
 */
data class AiLLMData(
    @SerializedName("corrections")
    val content: List<AiCheckUnit>
)
