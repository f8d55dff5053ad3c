/*
 * Holds a list of dates, kept as plain strings, in one response.
 */
package com.drarivel.quotation.dictionary.entity

data class PublicSentimentDatesResponse(
    val dates: List<String>
)
