/*
 * Pairs a role string with its message content as one immutable value.
 */
package com.drarivel.quotation.dictionary.entity

data class QaMessage(
    val role: String,
    val content: String
)
