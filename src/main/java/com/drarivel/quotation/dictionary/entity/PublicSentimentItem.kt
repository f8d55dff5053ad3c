/*
 * Holds one content item's id, title, URL, publish time, type and summary, all as strings.
 */
package com.drarivel.quotation.dictionary.entity

data class PublicSentimentItem(
    val contentId: String,
    val title: String,
    val publishUrl: String,
    val publishTime: String,
    val contentType: String,
    val summary: String
)
