package com.drarivel.quotation.dictionary.entity

/**
 * 分享数据回参
 */
data class ShareDataResponse(
    val shareId: String,
    val typeId: String,
    val shareUrl :String? = null,
    val shareH5: String,
)
