/*
 * Response data holding recommended question strings as an ordered list.
 */
package com.drarivel.quotation.dictionary.entity.qa

data class RecommendQaRes(
    val questions: List<String>
)
