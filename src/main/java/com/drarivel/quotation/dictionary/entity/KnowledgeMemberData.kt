/*
 * Holds one page of knowledge member records along with its paging counters.
 */
package com.drarivel.quotation.dictionary.entity

data class KnowledgeMemberData(
    val current: Int,
    val pages: Int,
    val records: List<KnowledgeMemberItem>,
    val size: Int,
    val total: Int
)
