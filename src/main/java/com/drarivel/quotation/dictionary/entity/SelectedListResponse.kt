/*
 * Holds one page of a category listing: paging counters and that page's SelectedInHeartItem
 * entries, plus descriptive fields for the category and terminal, on top of whatever HomeBaseBean
 * carries.
 */
package com.drarivel.quotation.dictionary.entity

import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean

class SelectedListResponse : HomeBaseBean() {
    /**
     * Until assigned, these defaults describe page 1 of size 20 with no items.
     */
    var pageNo: Int = 1
    var pageSize: Int = 20
    var totalNum: Int = 0
    var pageTotal: Int = 0
    var datasource: List<SelectedInHeartItem> = emptyList()

    var categoryKeyword: String = ""
    var previewDomain: String = ""
    var terminalRoot: String = ""
    var categoryDisplayName: String = ""
    var listUrl: String = ""
    var terminalId: String = ""
    var categoryLogo: String = ""
    var categoryName: String = ""
    var categoryDesc: String = ""
    var categoryType: String = ""
    var terminalName: String = ""
    var sortType: String = ""
    var tag: String? = null
    var isContent: Int = 0
    var publishDomain: String = ""
    var categoryUrl: String = ""
    var categoryId: String = ""
    var isAbsolutePath: Int = 0
}
