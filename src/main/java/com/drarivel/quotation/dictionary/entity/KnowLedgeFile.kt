/*
 * Pairs a nullable list of file items with a nullable next-page token.
 */
package com.drarivel.quotation.dictionary.entity

data class KnowLedgeFile(
    val items: List<KnowLedgeFileItem>?,
    val nextPageToken: String?
)
