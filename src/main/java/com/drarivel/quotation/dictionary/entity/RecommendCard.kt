/*
 * Holds paging counts, a recommend flag and RecommendCardItem entries, read only through getters;
 * every field starts at zero, false or an empty list, and the class itself never changes them.
 */
package com.drarivel.quotation.dictionary.entity

class RecommendCard {

    private var total = 0

    private var page = 0

    private var limit = 0

    private var totalPages = 0

    private var isRecommend = false

    private val data: List<RecommendCardItem> = emptyList()

    fun getTotal(): Int {
        return total
    }

    fun getPage(): Int {
        return page
    }

    fun getLimit(): Int {
        return limit
    }

    fun getTotalPages(): Int {
        return totalPages
    }

    fun isRecommend(): Boolean {
        return isRecommend
    }

    fun getData(): List<RecommendCardItem> {
        return data
    }
}
