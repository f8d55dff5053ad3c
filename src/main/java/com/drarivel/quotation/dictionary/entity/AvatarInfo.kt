package com.drarivel.quotation.dictionary.entity

/**
 * 头像复核相关信息
 * @param oldAvatarUrl 头像原始url
 * @param newAvatarUrl 头像处理结果url
 * @param reviewStatus 审核状态
 */
data class AvatarInfo(
    val oldAvatarUrl: String,
    val newAvatarUrl: String,
    val reviewStatus: Int?
)
