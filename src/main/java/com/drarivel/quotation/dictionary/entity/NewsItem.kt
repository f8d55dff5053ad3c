/*
 * Holds one news record as read from JSON, with every field nullable, and turns it into
 * display-ready values. The record's fields are read-only except speakStr, isPlaying and position.
 * recordId and recordText give non-null text derived from the record. toRecommendCardBean builds a
 * RecommendCardBean whose colour is looked up in CategoryConfig from the first category.
 */
package com.drarivel.quotation.dictionary.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.drarivel.quotation.dictionary.data.CategoryConfig
import java.io.Serializable

/**
 * 新闻数据实体类
 * 根据JSON数据结构定义的data类
 */
data class NewsItem(
    @SerializedName("_strategy")
    val strategy: Any?,

    val addWeight: AddWeight?, // 添加权重信息
    val category: List<String>?, // 实际分类（字符串列表）
    val createTime: String?,
    val domestic: Int?,
    val endTime: String?,
    val extraAttr: ExtraAttr?, // 额外属性
    val firstPubTime: String?,
    val fromCollection: String?,
    val fromInfo: String?,
    val fromType: String?,
    val insertPosition: String?,
    val isInTopic: Boolean?, // 是否在专题中
    val keyPoints: List<String>?,
    val latest: Boolean?,
    val latestTime: String?,
    val leader: List<Any>?, // 领导人物
    val manualOperate: Boolean?,
    val manualSort: Int?,
    val operatorId: String?,
    val operatorName: String?,
    val ori_rank: String?,
    val originalCategory: List<String>?, // 原始分类（字符串列表）
    val originalCollectionType: String?,
    val overseas: Int?,
    val referCount: Int?, // 引用次数
    val references: List<Reference>?, // 引用列表
    val rough_rank_score: String?,
    val ruleUpdate: Boolean?,
    val simiId: String?, // 相似ID
    val smCategory: List<String>?,
    val startTime: String?,
    val summary: String?,
    val tags: List<Tag>?, // 标签列表
    val title: String?, // 新闻标题
    val top: Boolean?, // 是否置顶
    val topicFromCollection: String?,
    val topicJoinTime: String?,
    val topicSort: Int?,
    val update: Boolean?, // 是否更新
    val updateTime: String?,
    val url: String?, // 新闻URL
    val visible: Boolean?,
    val website: String?, // 网站名称
    val weight: Int?,
    var speakStr: String?,
    var isPlaying: Boolean?,
    var position: Int?
) : Serializable {
    // A null simiId yields "", so every record without one shares the same empty id.
    val recordId: String
        get() = simiId ?: ""
    // TextUtils.isEmpty treats null and "" alike. For example, summary = "" with title = "A" gives
    // "A", while null summary and null title give "".
    val recordText: String
        get() = if (TextUtils.isEmpty(summary)) title ?: "" else summary ?: ""

    // Builds a card from the current field values on each call, applying the same title fallback
    // as recordText.
    fun toRecommendCardBean(): RecommendCardBean {
        // Only the first category is used. A null or empty list gives "", which becomes the card's
        // categoryName and is also the key passed to the colour lookup.
        val categoryValue = category?.firstOrNull() ?: ""
        val categoryColor = CategoryConfig.getColor(categoryValue)

        // Every null field becomes "", 0 or an empty list, so the card never holds nulls.
        // The summary rule repeats recordText and must be kept in step with it.
        return RecommendCardBean(
            simiId = simiId ?: "",
            title = title ?: "",
            summary = if (TextUtils.isEmpty(summary)) title ?: "" else summary ?: "",
            referCount = referCount ?: 0,
            createTime = createTime ?: "",
            references = references?.map { ref ->
                ReferenceInfo(
                    url = ref.url ?: "",
                    pubtime = ref.pubtime ?: "",
                    id = ref.id ?: "",
                    title = ref.title ?: "",
                    website = ref.website ?: "",
                    fromInfo = ref.fromInfo ?: ""
                )
            } ?: emptyList(),
            categoryName = categoryValue,
            categoryColor = categoryColor,
            keyPoints = keyPoints ?: emptyList(),
            fromCollection = fromCollection ?: ""
        )
    }

}
