/*
 * Gson model of one subscription topic; since every parameter has a default, a no-arg constructor
 * exists and absent JSON keys keep those defaults.
 */
package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

data class SubscribeClassify(
    @SerializedName("children")
    val children: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("sortKey")
    val sortKey: Int = 0,
    @SerializedName("topicId")
    val topicId: String = ""
)
