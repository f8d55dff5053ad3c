/*
 * Bundles the intent, cache flag, display text, citations, generated queries and caution; no field
 * accepts null.
 */
package com.drarivel.quotation.dictionary.model

data class Dynamic(
    val intent: String,
    val is_cache: Boolean,
    val process_display: String,
    val answer_citations: List<AnswerCitation>,
    val generated_query: List<String>,
    val caution: String
)
