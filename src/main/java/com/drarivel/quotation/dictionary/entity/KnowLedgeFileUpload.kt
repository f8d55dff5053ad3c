/*
 * Pairs a file name with an ossUrl string as immutable values.
 */
package com.drarivel.quotation.dictionary.entity

data class KnowLedgeFileUpload(
    val fileName: String,
    val ossUrl: String
)
