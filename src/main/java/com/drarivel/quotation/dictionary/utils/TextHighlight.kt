package com.drarivel.quotation.dictionary.utils

import androidx.annotation.ColorInt

/**
 * Both colors are nullable, so a caller can pass null instead of the blue defaults.
 */
data class TextHighlight(
    val targetText: String,
    @ColorInt val textColor: Int? = 0xFF4392FF.toInt(),
    @ColorInt val bgColor: Int? = 0xFFE1EFFF.toInt()
)
