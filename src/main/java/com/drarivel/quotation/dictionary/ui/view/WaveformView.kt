/*
 * Draws a centred row of rounded bars and redraws them about every 16 ms while animating. start()
 * sizes the bars from the current height, builds and starts one SoundLine per bar, then posts
 * animationRunnable on the main looper. The runnable keeps invalidating and reposting itself until
 * isAnimating is false or isPaused is true. onDraw reads each SoundLine's left, right, top and
 * bottom into one shared rectF. Size changes rebuild the bars, visibility changes pause or resume
 * the loop, and detaching calls cancel().
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

/**
 * 波形图控件
 */
class WaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private var paint: Paint = Paint()
    /**
     * Set in initParams to 80% and 30% of the height, and both stay 0 until start() runs.
     */
    private var maxHeight = 0
    private var miniHeight = 0

    /**
     * 组成图形的线条数量
     */
    private val lineCount = 36

    /**
     * 每条线条的宽度
     */
    private val lineWidth = 8

    /**
     * 每条线条的间距
     */
    private val spacing = 9

    /**
     * chaos() clears and refills this list, so it is empty before start() and holds lineCount
     * entries after it.
     */
    private val soundLines: MutableList<SoundLine> = arrayListOf()

    /**
     * One rectangle is reused for every bar, so drawing a frame allocates no rectangles.
     */
    private val rectF = RectF()

    private var isAnimating = false

    /**
     * Once this is true, the runnable stops reposting itself. Only onVisibilityChanged posts it
     * again, when the view becomes visible.
     */
    private var isPaused = false

    private val animationHandler = Handler(Looper.getMainLooper())
    /**
     * The runnable runs on the main thread, so invalidate() is allowed here. Clearing isAnimating
     * or setting isPaused ends the loop at its next run.
     */
    private val animationRunnable = object : Runnable {
        override fun run() {
            if (isAnimating && !isPaused) {
                invalidate()
                // 确保动画持续运行
                animationHandler.postDelayed(this, 16) // 约60fps
            }
        }
    }

    init {
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
    }

    private fun initParams() {
        val w = width
        val h = height
        val startX = (w - (lineCount * (lineWidth + spacing) - spacing)) / 2
        // For a height of 200 px, this gives miniHeight 60 and maxHeight 160.
        miniHeight = ((h * 0.3f).toInt())
        maxHeight = ((h * 0.8f).toInt())
        chaos()
    }

    private fun chaos() {
        soundLines.clear()
        val w = width
        val h = height
        // The bars span lineCount*(lineWidth+spacing)-spacing = 603 px. With a width of 1000,
        // startX is (1000-603)/2 = 198 by integer division. A width under 603 makes startX
        // negative, so the outer bars fall off both edges.
        val startX = (w - (lineCount * (lineWidth + spacing) - spacing)) / 2
        for (i in 0..<lineCount) {
            // Each bar starts 17 px after the one before it; bar 1 is at 215 when startX is 198.
            val l = startX + i * (lineWidth + spacing)
            val r = l + lineWidth
            // With h 200, maxHeight 160 and miniHeight 60, this is 100 - 50 = 50, and bottom is
            // 160.
            val top = (h / 2) - ((maxHeight - miniHeight) / 2)
            val bottom = maxHeight
            val line = SoundLine(l, r, 0, bottom, top)
            line.setMode(0)
            line.setBorder(miniHeight, maxHeight)
            soundLines.add(line)
        }
    }

    fun setStripeColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun start() {
        // A second call while animating does nothing, so the bars are not rebuilt mid-animation.
        // cancel() must run first to restart.
        if (!isAnimating) {
            isAnimating = true
            isPaused = false
            initParams()
            for (line in soundLines) {
                line.start()
            }
            animationHandler.post(animationRunnable)
        }
    }

    fun pause() {
        isPaused = true
        // 不移除动画，只是暂停绘制
    }

    fun cancel() {
        isAnimating = false
        isPaused = false
        for (line in soundLines) {
            line.cancel()
        }
        // This also drops a run that is already queued.
        animationHandler.removeCallbacks(animationRunnable)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 线条在 start() 之前尚未创建
        for (i in 0..<minOf(lineCount, soundLines.size)) {
            val soundLine = soundLines[i]
            rectF.left = soundLine.left
            rectF.right = soundLine.right
            rectF.top = soundLine.top
            rectF.bottom = soundLine.bottom
            // A radius of lineWidth/2 = 4 px rounds each 8 px bar at its ends.
            canvas.drawRoundRect(rectF, (lineWidth / 2).toFloat(), (lineWidth / 2).toFloat(), paint)
        }
    }

    // 添加尺寸变化监听
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only an animating view rebuilds, because the bars are laid out from the width and height
        // current at that time.
        if (isAnimating) {
            initParams()
            for (line in soundLines) {
                line.start()
            }
        }
    }

    // 添加可见性变化监听
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            if (isAnimating && isPaused) {
                isPaused = false
                animationHandler.post(animationRunnable)
            }
        } else if (visibility == INVISIBLE || visibility == GONE) {
            if (isAnimating && !isPaused) {
                isPaused = true
                animationHandler.removeCallbacks(animationRunnable)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the main-looper runnable, so it no longer invalidates a detached view.
        cancel()
    }
}
