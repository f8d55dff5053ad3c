package com.drarivel.quotation.dictionary.utils

import androidx.annotation.ColorInt

/**
 * 高亮显示参数
 * Both colors are nullable, so a caller can pass null instead of the blue defaults.
 */
data class TextHighlight(
    val targetText: String, //目标文字
    @ColorInt val textColor: Int? = 0xFF4392FF.toInt(), //文字颜色
    @ColorInt val bgColor: Int? = 0xFFE1EFFF.toInt() //背景颜色
)
