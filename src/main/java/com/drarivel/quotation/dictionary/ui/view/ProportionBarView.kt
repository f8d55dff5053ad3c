/*
 * Draws a horizontal bar split into rounded, colored segments whose widths follow each segment's
 * ratio. Callers fill the shared segment list through setSegments or setDataByCount, and either
 * one only triggers a redraw. onMeasure takes the offered width, and a height equal to the bar
 * plus vertical padding. onDraw gives every segment the minimum width, shares the leftover width
 * by ratio, then paints from last to first so that overlaps sit under the earlier segment.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 自定义组合进度条：按数量占比动态分配宽度，圆角展示，颜色按类别映射。
 */
class ProportionBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 段定义：颜色 + 占比（0~1） */
    data class Segment(val color: Int, val ratio: Float)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val segments = mutableListOf<Segment>()

    /** 视图高度（dp -> px） */
    var barHeightDp: Float = 16f
        set(value) {
            field = value
            barHeightPx = dpToPx(value)
            // Only a non-positive corner radius follows the height; an explicit radius keeps its
            // own pixel value.
            if (cornerRadiusDp <= 0) cornerRadiusPx = barHeightPx / 2f
            requestLayout()
        }

    /**
     * Property initializers do not run setters, so the pixel fields are computed here: a 16 dp
     * height at density 2 gives 32 px, with a 16 px radius.
     */
    private var barHeightPx: Float = dpToPx(barHeightDp)

    /** 圆角半径（dp -> px）；<=0 表示使用完全圆角（高度的一半） */
    var cornerRadiusDp: Float = 0f
        set(value) {
            field = value
            // Full rounding uses the bar height as it is now; a later height change
            // recomputes it.
            cornerRadiusPx = if (field > 0) dpToPx(field) else (barHeightPx / 2f)
            requestLayout()
        }

    private var cornerRadiusPx: Float = barHeightPx / 2f

    private val rectF = RectF()


    /**
     * Extra pixels that each segment except the last extends to the right, under the start of the
     * next segment.
     */
    var overlapDp: Float = 0f
        set(value) {
            field = value
            overlapPx = dpToPx(field)
            invalidate() // 无需重新测量，仅重绘
        }

    private var overlapPx: Float = dpToPx(overlapDp)

    var minWidthDp: Float = 0f
        set(value) {
            field = value
            minWidthPx = dpToPx(field)
            invalidate() // 无需重新测量，仅重绘
        }

    private var minWidthPx: Float = dpToPx(minWidthDp)

    /** 设置段数据（自动重绘） */
    fun setSegments(items: List<Segment>) {
        segments.clear()
        segments.addAll(items)
        invalidate()
    }

    /** 便捷方法：根据数量列表与颜色映射构造段 */
    fun setDataByCount(categoryCounts: List<Pair<String, Int>>, colorMap: Map<String, Int>) {
        val total = categoryCounts.sumOf { it.second }.toFloat()
        // A non-positive total leaves no segments, so onDraw draws nothing.
        if (total <= 0f) {
            segments.clear()
            invalidate()
            return
        }
        segments.clear()
        segments.addAll(categoryCounts.map { (cat, count) ->
            val color = colorMap[cat] ?: 0xFF888888.toInt()
            Segment(color, count / total)
        })
        invalidate()
    }

    /**
     * Measure modes are ignored: the width is whatever size the parent offers, and the height
     * depends only on the bar and the padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val desiredHeight = (barHeightPx + paddingTop + paddingBottom).toInt()
        val width = widthSpecSize
        val height = desiredHeight
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (segments.isEmpty()) return

        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = top + barHeightPx

        // 可按占比分配的宽度 = 全宽 - 各段最小宽度之和
        val availableWidth = right - left - minWidthPx * segments.size
        val finalWidth = if (availableWidth > 0) availableWidth else 0F

        var currentLeft = left
        val segmentLeft = ArrayList<Float>()
        for (seg in segments) {
            segmentLeft.add(currentLeft)
            currentLeft = currentLeft + (minWidthPx + finalWidth * seg.ratio.toFloat())
        }

        // 倒序绘制，使前一段覆盖在后一段的重叠部分之上
        for ((index, seg) in segments.withIndex().reversed()) {
            currentLeft = segmentLeft[index]
            val w = minWidthPx + finalWidth * seg.ratio.toFloat()
            // With widths 100 and 200 px and a 6 px overlap, the first rect spans 0–106 and the
            // second 100–300, so the first one covers the second's rounded left end.
            val currentRight = if (index < segments.size - 1) {
                (currentLeft + w) + overlapPx
            } else {
                (currentLeft + w)
            }
            rectF.set(currentLeft, top, currentRight, bottom)
            paint.color = seg.color
            canvas.drawRoundRect(rectF, cornerRadiusPx, cornerRadiusPx, paint)
        }
    }

    /** dp 转 px */
    private fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density
}
