/*
 * Response entry holding a text offset, the raw text, a full-hit flag and its hit details.
 */
package com.drarivel.quotation.dictionary.entity

data class ContentItem(
    val offset: Int,
    val raw_text: String,
    val full_hit_flag: Boolean,
    val hit_details: List<HitDetail>
)
