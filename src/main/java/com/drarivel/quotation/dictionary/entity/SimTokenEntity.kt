/*
 * Holds a token response entirely as strings; phoneTimes is the only mutable field, the rest are
 * read-only.
 */
package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

data class SimTokenEntity(
    val resultCode: String,
    val scripExpiresIn: String,
    var phoneTimes:String,
    val traceId: String,
    val token: String,
    @SerializedName("tokenExpiresIn")
    val tokenExpiresIn: String,
    val authType:String
)
