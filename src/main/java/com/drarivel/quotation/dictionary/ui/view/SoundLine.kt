package com.drarivel.quotation.dictionary.ui.view

import android.os.SystemClock
import kotlin.random.Random

/**
 * 波形图中的一根竖线：底边固定，顶边在动画中上下跳动，线长限制在 [setBorder] 给出的范围内。
 * WaveformView 每帧读取 left/right/top/bottom 绘制；顶边位置按读取时刻计算，不另起动画。
 * @param minTop 顶边可到达的最高位置
 * @param startTop 动画开始前顶边的位置
 */
class SoundLine(left: Int, right: Int, minTop: Int, bottom: Int, startTop: Int) {

    val left: Float = left.toFloat()
    val right: Float = right.toFloat()
    val top: Float
        get() = if (running) topAt(SystemClock.uptimeMillis()) else startTop
    val bottom: Float = bottom.toFloat()

    private val minTop = minTop.toFloat()
    private val startTop = startTop.toFloat()

    private var minLength = 0f
    private var maxLength = (bottom - minTop).toFloat()

    /**
     * 0：每个周期随机跳到一个新高度；其它：在最短与最长之间往复
     */
    private var mode = 0

    private var running = false

    // 当前一段跳动：在 [segmentStart, segmentStart + segmentDuration] 内从 fromTop 线性移到 toTop
    private var segmentStart = 0L
    private var segmentDuration = 1L
    private var fromTop = this.startTop
    private var toTop = this.startTop

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * 线长的上下限（像素）
     */
    fun setBorder(minLength: Int, maxLength: Int) {
        this.minLength = minLength.toFloat()
        this.maxLength = maxLength.toFloat()
    }

    fun start() {
        running = true
        fromTop = startTop
        nextSegment(SystemClock.uptimeMillis())
    }

    fun cancel() {
        running = false
    }

    private fun topAt(now: Long): Float {
        // After a long pause (hidden view) the line restarts from where it stood.
        if (now - segmentStart > 1000) {
            fromTop = toTop
            nextSegment(now)
        }
        while (now >= segmentStart + segmentDuration) {
            fromTop = toTop
            nextSegment(segmentStart + segmentDuration)
        }
        val fraction = (now - segmentStart).toFloat() / segmentDuration
        return fromTop + (toTop - fromTop) * fraction
    }

    private fun nextSegment(start: Long) {
        segmentStart = start
        segmentDuration = if (mode == 0) Random.nextLong(180, 420) else 600
        toTop = nextTop()
    }

    /**
     * Top edge for the next cycle, kept at or below minTop.
     */
    private fun nextTop(): Float {
        val length = if (mode == 0) {
            minLength + Random.nextFloat() * (maxLength - minLength)
        } else {
            // Alternates: a short line grows to the longest, a long one shrinks to the shortest.
            if (bottom - fromTop >= (minLength + maxLength) / 2) minLength else maxLength
        }
        return maxOf(minTop, bottom - length)
    }
}
