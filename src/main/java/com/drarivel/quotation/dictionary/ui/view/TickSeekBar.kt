/*
 * Draws a custom seek bar made of a light track extended 14dp past the padding on both sides,
 * three upward tick marks at the start, middle and end, and a filled blue circle for the thumb.
 * The init block removes the system progress drawable and thumb. onDraw therefore paints all of
 * these parts itself, on top of whatever super.onDraw still draws.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

class TickSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    // 刻度位置

    private val tickPoints: FloatArray = floatArrayOf(
        0f, 0.5f, 1
            .toFloat()
    )
    private val bgPaint: Paint
    private val tickPaint: Paint
    private val thumbPaint: Paint

    // 延长的线长度（dp）
    private val extendLineDp = 14f

    init {

        // 进度条背景
        bgPaint = Paint().apply {
            color = Color.parseColor("#E0E0E0")
            strokeWidth = dpToPx(1.5f)
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND  // 圆角
        }

        // 刻度线
        tickPaint = Paint().apply {
            color = Color.parseColor("#999999") // 更浅灰色
            strokeWidth = dpToPx(1.5f)
            isAntiAlias = true
        }

        // 拇指（滑块）颜色
        thumbPaint = Paint().apply {
            color = Color.parseColor("#2196F3")
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        // 禁用系统的拇指和背景
        splitTrack = false
        // Without these, the stock track and thumb would also be drawn under the custom ones.
        setProgressDrawable(null)
        thumb = null
    }

    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)


        val centerY = height / 2f
        val width = width
        val paddingStart = paddingLeft
        val paddingEnd = paddingRight
        val barWidth = width - paddingStart - paddingEnd

        val extraLine = dpToPx(extendLineDp)
        canvas.drawLine(
            paddingStart - extraLine,             // 延长左边
            centerY,
            paddingStart + barWidth + extraLine,  // 延长右边
            centerY,
            bgPaint
        )

        // 画刻度线
        val tickHeight = dpToPx(14f)
        tickPoints.forEach { ratio ->
            val x = paddingStart + ratio * barWidth
            // Each tick runs from centerY upward by tickHeight, so ticks sit above the track only.
            canvas.drawLine(x, centerY - tickHeight, x, centerY, tickPaint)
        }

        // 画拇指
        val thumbRadius = dpToPx(8f)
        // Example: paddingLeft 20, barWidth 200, progress 50 and max 100 give 20 + 10000 / 100 =
        // 120. The product is computed as an Int before the conversion to Float.
        val thumbX = paddingStart + (progress * barWidth).toFloat() / max
        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint)
    }
}
