/*
 * Pairs a name and mode with a mutable selection flag, unselected by default.
 */
package com.drarivel.quotation.dictionary.entity

data class ThemeItemBean(
    val name: String,
    val mode: String,
    var mIsSelected: Boolean = false
)
