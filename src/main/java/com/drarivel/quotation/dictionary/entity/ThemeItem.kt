/*
 * Serializable topic entry whose isSelected starts false and is set outside the constructor.
 */
package com.drarivel.quotation.dictionary.entity

import java.io.Serializable

class ThemeItem(
    var description: String,
    var name: String,
    var sortKey: Int,
    var topicId: String,   // 标签id
    val logoUrl: String
) : Serializable {
    var isSelected: Boolean = false // 选中状态
}
