package com.drarivel.quotation.dictionary.ui.view.selecttext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An ImageSpan whose drawable is centred on the text of its line instead of sitting on the
 * baseline. The drawable must have its bounds set. When the drawable is taller than the text,
 * the line grows by the difference, shared above and below.
 */
class CenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val fontMetrics = paint.fontMetricsInt
            val textHeight = fontMetrics.descent - fontMetrics.ascent
            val extra = (bounds.height() - textHeight).coerceAtLeast(0)
            fm.ascent = fontMetrics.ascent - extra / 2
            fm.descent = fontMetrics.descent + (extra - extra / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.right
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        val fontMetrics = paint.fontMetricsInt
        // Middle of the text on this line, measured from the baseline y.
        val centerY = y + (fontMetrics.descent + fontMetrics.ascent) / 2
        canvas.save()
        canvas.translate(x, (centerY - drawable.bounds.height() / 2).toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
