/*
 * Request body pairing checked content items with an integer level and return method.
 */
package com.drarivel.quotation.dictionary.entity

data class AICheckReq (
    val checkContentList:MutableList<CheckContentItem>,
    val level:Int,
    val ret_method:String
)
