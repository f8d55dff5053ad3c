/*
 * Holds four string fields describing the source, date and section where something was published.
 */
package com.drarivel.quotation.dictionary.entity

data class PublishDetail(
    val source: String,
    val pressDate: String,
    val section: String,
    val chuchu: String
)
