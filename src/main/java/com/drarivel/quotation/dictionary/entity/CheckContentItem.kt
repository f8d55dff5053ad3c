package com.drarivel.quotation.dictionary.entity

/**
 * One named piece of text in a proof-check request; the check's result comes back under the same
 * name (AiCheckZhResponse.content for the name "content").
 */
data class CheckContentItem(
    val name: String,
    val text: String
)
