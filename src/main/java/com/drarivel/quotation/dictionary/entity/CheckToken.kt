package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

/**
 * token有效校验
 */
data class CheckToken(
    @SerializedName("is_valid")
    val isValid: Boolean,
    @SerializedName("expire_time")
    val expireTime: Long
)
