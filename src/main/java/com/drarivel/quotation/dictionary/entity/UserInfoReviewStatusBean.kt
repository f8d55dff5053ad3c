package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

/**
 * 用户信息审核状态
 */
data class UserInfoReviewStatusBean(
    @SerializedName("nick_name")
    val nickNameStatus: NickNameInfo,
    val avatar: AvatarInfo
)
