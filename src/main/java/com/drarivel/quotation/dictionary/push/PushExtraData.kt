/*
 * Holds a jump type together with its string parameters.
 */
package com.drarivel.quotation.dictionary.push

data class PushExtraData(
    val nativeRoute: String,  //跳转类型
    val paramMap: Map<String, String>
)
