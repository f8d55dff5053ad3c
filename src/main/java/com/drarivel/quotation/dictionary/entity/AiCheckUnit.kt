/*
 * One flagged word with its position, message and suggested words; only errLevel can change after
 * construction.
 */
package com.drarivel.quotation.dictionary.entity

data class AiCheckUnit(
    val errWord:String,
    var errLevel:Int,
    val errMsg:String,
    val corWord:MutableList<String>,
    val errPos:Int
)
