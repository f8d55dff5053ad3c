package com.drarivel.quotation.dictionary.entity

/**
 * 分享数据相关Request
 */
data class ShareDataRequest(
    val typeId: String,
    val generateImage: Boolean,
    val templateId: Int?,
    val sceneData: Any
)
