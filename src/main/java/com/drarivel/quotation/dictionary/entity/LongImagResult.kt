/*
 * Wraps a LongImageRes payload together with an integer status code.
 */
package com.drarivel.quotation.dictionary.entity

data class LongImagResult(
    val data: LongImageRes,
    val code: Int,
)
