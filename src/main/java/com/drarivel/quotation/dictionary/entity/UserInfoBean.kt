/*
 * Holds a user profile mapped by Gson, where every field is nullable and defaults to null, so JSON
 * keys that are absent stay null.
 */
package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

/**
 * The userId property is filled from the JSON key userSeqId.
 */
data class UserInfoBean(
    val birthday: String? = null,
    val education: Int? = null,
    val groupId: String? = null,
    val groupName: String? = null,
    val isGroupManager: Boolean? = null,
    val interests: List<String>? = null,
    val inviteTime: String? = null,
    val joinTime: String? = null,
    val nickName: String? = null,
    val occupation: Int? = null,
    val profilePicture: String? = null,
    val roles: List<String>? = null,
    val sex: Int? = null,
    val status: Int? = null,
    val trueName: String? = null,
    @SerializedName("userSeqId")
    val userId: String? = null,
)
