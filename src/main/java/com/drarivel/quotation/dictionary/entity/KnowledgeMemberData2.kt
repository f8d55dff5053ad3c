/*
 * Holds a member list together with page number, page size and total fields.
 */
package com.drarivel.quotation.dictionary.entity

data class KnowledgeMemberData2(
    val pageNo: Int,
    val pageSize: Int,
    val total: Int,
    val list: List<KnowledgeMemberItem>
)
