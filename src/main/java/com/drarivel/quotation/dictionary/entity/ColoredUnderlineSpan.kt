/*
 * Replacement span that reserves the text's normal measured width, draws the text unchanged at the
 * baseline, then fills a coloured rectangle just below the descent line. getSize and draw both
 * measure the same start..end range with the incoming paint, so the reserved width and the
 * underline width match.
 */
package com.drarivel.quotation.dictionary.entity

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * 自定义的 Span，用于绘制带颜色的下划线。
 * 它继承自 ReplacementSpan 而不是 UnderlineSpan，以实现特殊的绘制效果。
 *
 * underlineColor 下划线颜色
 * underlineHeight 下划线高度
 *
 */
class ColoredUnderlineSpan(
    private val underlineColor: Int,
    private val underlineHeight: Float = 5f
) : ReplacementSpan() {

    /**
     * 返回这个 Span 需要占用的空间。
     * 这里我们设为文本本身的宽度，意味着下划线出现在文本的下方而不是周围。
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int = paint.measureText(text, start, end).toInt()

    /**
     * draw 方法负责实际的绘制工作。
     * 首先绘制文本，然后在文本下方绘制一条带颜色的下划线。
     */
    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // 正常绘制文字
        canvas.drawText(text ?: "", start, end, x, y.toFloat(), paint)

        // The paint is copied so the recoloured fill does not alter the caller's text paint. The
        // bar's thickness comes from the rectangle's bounds, not strokeWidth. It reaches one pixel
        // past each end, so text 40px wide at x=10 spans 9 to 51.
        Paint(paint).apply {
            color = underlineColor
            style = Paint.Style.FILL
            strokeWidth = underlineHeight
        }.let { p ->
            // 计算下划线的位置，在文本下方偏移一点
            val underlineTop = y + paint.descent() + 2f // 添加偏移量2f，避免与文本基线重叠
            // 绘制一条矩形表示下划线
            canvas.drawRect(
                RectF(
                    x - 1f,
                    underlineTop,
                    x + paint.measureText(text, start, end) + 1f,
                    underlineTop + underlineHeight
                ), p
            )
        }
    }
}
