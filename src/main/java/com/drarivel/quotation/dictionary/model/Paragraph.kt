/*
 * Stores one paragraph's text with a Double ref_score kept beside the content.
 */
package com.drarivel.quotation.dictionary.model

data class Paragraph(val content: String, val ref_score: Double)
