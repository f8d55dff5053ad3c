/*
 * Search query parameters defaulting to page 1, paragraph_dedup 0, sign 0, no sourceType, yd_flag
 * "1".
 */
package com.drarivel.quotation.dictionary.entity

data class AiCheckSearchRequest(
    val query: String,
    val sort_type: String,
    val pagenum: Int = 1,
    val paragraph_dedup: Int = 0,
    val sign: Int = 0,
    val sourceType: String? = null,
    val yd_flag: String = "1"
)
