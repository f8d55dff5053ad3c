/*
 * Serializable record for one calendar day, with selection, generation and "more" flags, plus year
 * and report details that are set after construction.
 */
package com.drarivel.quotation.dictionary.entity

import java.io.Serializable

class DateItem(
    var day: Int,
    var month: Int,
    val weekday: String,
    var isGenerated: Boolean = false,
    var isSelected: Boolean = false,
    val isMore: Boolean = false // 标记是否是“更多”项
) : Serializable {
    var year = 2026
    var reportDateTime: String = ""
    var status: String = ""
    var reportSummary: String = ""
}
