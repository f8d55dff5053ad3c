/*
 * Holds a login response that Gson fills from snake_case JSON keys, each named by its
 * SerializedName annotation.
 */
package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

/**
 * Only registerTime is nullable, and the JSON key mobile is stored in mobileMask.
 */
data class LoginRes(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("operate_type")
    val operateType: String,
    @SerializedName("register_time")
    val registerTime: Long?,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("is_first_login")
    val isFirstLogin: Boolean,
    @SerializedName("mobile")
    val mobileMask: String
)
