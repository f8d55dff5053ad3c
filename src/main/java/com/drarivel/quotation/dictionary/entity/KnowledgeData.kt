/*
 * One page of KnowledgeBean records with its paging counters.
 */
package com.drarivel.quotation.dictionary.entity

data class KnowledgeData(
    val current: Int,
    val pages: Int,
    val records: List<KnowledgeBean>,
    val size: Int,
    val total: Int
)
