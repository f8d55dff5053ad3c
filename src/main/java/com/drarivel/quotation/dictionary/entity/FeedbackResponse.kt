/*
 * Carries one non-null feedback identifier string.
 */
package com.drarivel.quotation.dictionary.entity

data class FeedbackResponse(
    val feedbackId: String
)
