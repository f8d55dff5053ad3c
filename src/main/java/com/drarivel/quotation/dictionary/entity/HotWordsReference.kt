/*
 * Holds one source article reference as plain, immutable string fields.
 */
package com.drarivel.quotation.dictionary.entity

data class HotWordsReference(
    val url: String,
    val site: String,
    val channel: String,
    val title: String,
    val publishTime: String
)
