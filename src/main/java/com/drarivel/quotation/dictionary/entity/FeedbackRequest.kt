/*
 * Feedback payload holding a document count, the briefing creation time, and quantity and quality
 * scores.
 */
package com.drarivel.quotation.dictionary.entity

data class FeedbackRequest(
    val docCount: Int,
    val briefingCreateTime: String,
    val quantityEvaluation: Int,
    val qualityEvaluation: Int
)
