/*
 * Response value holding an integer expire_time and a masked mobile string.
 */
package com.drarivel.quotation.dictionary.entity

data class CodeRes(
    val expire_time: Int,
    val mobile_mask: String
)
