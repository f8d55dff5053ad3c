/*
 * Wraps a list of hot-word entries in a HomeBaseBean subtype, with an optional paging tag.
 */
package com.drarivel.quotation.dictionary.entity

import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean

/**
 * contentList starts as the constructor list but can be reassigned; tag stays null until set.
 */
class HotWordsBean(details: List<HotWordsDetail>) : HomeBaseBean() {
    /**
     * 列表数据
     */
    var contentList = details

    /**
     * {"hasNextPage":true,"hasPreviousPage":false,"pageNum":1,"pageSize":15,"total":1240,"pages":83}
     */
    var tag: String? = null
}
