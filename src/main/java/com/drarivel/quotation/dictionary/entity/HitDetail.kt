/*
 * Holds one search hit, with its text, source, score and paging fields, as an immutable value.
 */
package com.drarivel.quotation.dictionary.entity

/**
 * As a data class, equals, hashCode and copy cover all nineteen properties, including the nested
 * publish_detail and the untyped contrast list.
 */
data class HitDetail(
    val headline: String,    //标题
    val doc_id: String,
    val recall_sent: String,
    val formated_recall_sent: String,
    val formated_content: String,
    val issueDateTime: String,    //时间
    val cmp_docId: String,
    val siteName: String,    //来源
    val sourceId: String,
    val xiSigned: String,
    val url: String,   //源地址
    val score: Double,
    val edit_dis: Int,
    val display_tag: String,
    val pagination: String,
    val docLibId: String,
    val maxPagination: String,
    val publish_detail: PublishDetail,
    val contrast:List<Any>
)
