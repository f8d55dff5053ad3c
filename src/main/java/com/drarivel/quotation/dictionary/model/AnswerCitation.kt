/*
 * Pairs citation text with reply_sources, typed Any, so readers must check its type before use.
 */
package com.drarivel.quotation.dictionary.model

data class AnswerCitation(val reply_sources: Any, val text: String)
