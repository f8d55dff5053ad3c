/*
 * Holds a page of recommended cards with paging counters that only this class can set.
 */
package com.drarivel.quotation.dictionary.entity

class RecommendHotBean {
    var total: Int = 0
        private set
    var page: Int = 0
        private set
    var limit: Int = 0
        private set
    var totalPages: Int = 0
        private set

    val data = emptyList<RecommendCardBean>()
}
