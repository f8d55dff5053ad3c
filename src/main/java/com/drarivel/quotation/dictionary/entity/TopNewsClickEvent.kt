package com.drarivel.quotation.dictionary.entity

import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean

/**
 * Describe：点击事件
 */
data class TopNewsClickEvent(
    val tag: String,
    val position: Int,
    val response: TopNewsResponse
) : HomeBaseBean()
