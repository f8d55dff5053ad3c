/*
 * Integer sort-mode constants plus a display label lookup.
 */
package com.drarivel.quotation.dictionary.entity

object SortType {
    const val DEFAULT = 1
    const val SIMILARITY_HIGH_TO_LOW = 2
    const val SIMILARITY_LOW_TO_HIGH = 3
    const val DATE_NEW_TO_OLD = 4
    const val DATE_OLD_TO_NEW = 5

    /**
     * SIMILARITY_LOW_TO_HIGH, both date modes and any unknown value all get the else label.
     */
    fun getDescription(sortType: Int): String {
        return when (sortType) {
            DEFAULT -> "默认"
            SIMILARITY_HIGH_TO_LOW -> "相似度"
            else -> "发布时间"
        }
    }
}
