/*
 * Response wrapper; Gson fills result from the JSON "data" key, and success stays a String.
 */
package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

data class AiCheckRes(
    @SerializedName("data")
    val result : MutableList<AiData>,
    val errorMsg:String,
    val success:String
)
