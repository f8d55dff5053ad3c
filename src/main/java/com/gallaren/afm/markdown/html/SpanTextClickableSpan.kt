package com.gallaren.afm.markdown.html

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * The clickable part of a rendered element. [text] is what identifies it to the callback: the
 * label of a link, the index of a footnote, the description of an image.
 */
class SpanTextClickableSpan(
    val text: String,
    val linkUrl: String?,
    val type: String,
    val clickableTextType: ClickableTextType,
    @ColorInt private val color: Int,
    private val onSpanClick: (View, SpanTextClickableSpan) -> Unit
) : ClickableSpan() {

    enum class ClickableTextType { LINK, FOOTNOTE, IMAGE }

    override fun onClick(widget: View) {
        onSpanClick(widget, this)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
