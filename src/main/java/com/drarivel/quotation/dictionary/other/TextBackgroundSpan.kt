package com.drarivel.quotation.dictionary.other

import android.graphics.Color
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.annotation.ColorInt

/**
 * Marks a stretch of text with a background in the given colour. The colour is laid under the
 * text at a quarter of its opacity, so the dark text stays readable on the strong category
 * colours. As a CharacterStyle it changes only the look, so an EditText holding it stays editable
 * across the mark.
 */
class TextBackgroundSpan(@ColorInt color: Int) : CharacterStyle(), UpdateAppearance {

    @ColorInt
    private val backgroundColor: Int =
        Color.argb(Color.alpha(color) / 4, Color.red(color), Color.green(color), Color.blue(color))

    override fun updateDrawState(tp: TextPaint) {
        tp.bgColor = backgroundColor
    }
}
