/*
 * Search response with hit details, flags and ids; total_num and code default to 0 when omitted.
 */
package com.drarivel.quotation.dictionary.entity

data class AiCheckSearchAllRequest(
    val data: MutableList<HitDetail>,
    val success: String,
    val errorMsg: String,
    val full_hit_flag: Boolean,
    val total_num: Int = 0,
    val search_id: String,
    val code:Int=0,
    val msg:String,
)
