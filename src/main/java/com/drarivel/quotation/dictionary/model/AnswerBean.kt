/*
 * Holds a response's numeric code, message and Data payload; equality compares all three values.
 */
package com.drarivel.quotation.dictionary.model

data class AnswerBean(val code: Int, val data: Data, val msg: String)
