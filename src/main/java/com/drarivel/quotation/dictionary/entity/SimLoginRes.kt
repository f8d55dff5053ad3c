/*
 * Holds user id, access and refresh tokens and login details read by Gson, where each
 * SerializedName maps a snake_case key to a camelCase property; loginTime is a Long, isFirstLogin
 * a Boolean.
 */
package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

data class SimLoginRes(
    @SerializedName("user_id") val userId: String,
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("login_time") val loginTime: Long,
    @SerializedName("operate_type") val operateType: String,
    @SerializedName("nickname") val nickName: String,
    @SerializedName("is_first_login") val isFirstLogin: Boolean,
    @SerializedName("mobile_mask") val mobileMask: String
)
