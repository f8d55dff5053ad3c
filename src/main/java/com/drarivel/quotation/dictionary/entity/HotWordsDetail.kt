/*
 * Maps one hot-word record from JSON, with its reference list, summary source links and an
 * optional extra flag object.
 */
package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

/**
 * Fields marked SerializedName read the JSON keys given there, and the rest read their property
 * names.
 */
data class HotWordsDetail(
    /**
     * 热词（引用字段）
     */
    @SerializedName("hotword")
    val hotWord: String,
    /**
     * 聚合片源地址
     */
    val url: String,
    /**
     * 摘要
     */
    @SerializedName("hotanalysis_summary_text")
    val summary: String,
    /**
     * 摘要来源地址
     */
    @SerializedName("hotanalysis_source_url")
    val summarySourceUrl: List<String>,
    /**
     * 引用列表
     */
    val hotRankInfoList: List<HotWordsReference>,
    /**
     * createdAt  创建时间
     */
    @SerializedName("createdAt")
    val createTime: String,

    /**
     * extra 扩展字段，用来判断是否可以绘制脉络
     */
    val extraAttr: HotWordsExtraEntity?,

    /**
     * Q&A 类型热词分享的 url
     */
    val simiUrl: String,

    /**
     * 记录 id
     */
    val simiId: String
) {
    /**
     * Gson fills fields by reflection, so simiId can still hold null despite its type; the elvis
     * then yields an empty string.
     */
    val recordId: String
        get() = simiId ?: ""
}
