/*
 * Holds the share identifiers and links returned for a long image.
 */
package com.drarivel.quotation.dictionary.entity

data class LongImageRes(
    val shareId: String,
    val typeId: String,
    val shareUrl: String,
    val shareH5: String
)
