package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * A panel that the user drags up and down by moving it with translationY.
 *
 * In the centre position (setCenter) the panel stands where the layout put it. In the bottom
 * position (setBottom) it is moved down so that only its first child, a handle or title row,
 * still shows; a panel with a single child moves down out of sight. A vertical drag that no view
 * under the finger can scroll itself moves the panel. On release the panel goes to the centre when
 * it is in the upper third of its way (onAboveThreshold), to the bottom when it is in the lower
 * third (onBelowThreshold), and otherwise stays where it was let go (onRange).
 */
class SwipeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnSwipeListener {
        fun onAboveThreshold()
        fun onBelowThreshold()
        fun onRange()
    }

    private var onSwipeListener: OnSwipeListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var downRawY = 0f
    private var lastRawY = 0f
    private var dragging = false

    /** Whether the panel is meant to be at the bottom; kept so a new size can place it again. */
    private var atBottom = false

    init {
        orientation = VERTICAL
    }

    fun setOnSwipeListener(listener: OnSwipeListener) {
        onSwipeListener = listener
    }

    /** Moves the panel to the centre position, at once. */
    fun setCenter() {
        atBottom = false
        animate().cancel()
        translationY = 0f
    }

    /** Moves the panel to the bottom position, at once. */
    fun setBottom() {
        atBottom = true
        animate().cancel()
        translationY = bottomOffset().toFloat()
    }

    /** How far down the bottom position is: the panel's height less its first child's. */
    private fun bottomOffset(): Int {
        val peek = if (childCount > 1) getChildAt(0).height else 0
        return (height - peek).coerceAtLeast(0)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (atBottom) translationY = bottomOffset().toFloat()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastRawY = ev.rawY
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                if (!dragging && abs(dy) > touchSlop && abs(dy) > abs(dx) &&
                    !canScrollUnder(this, downX, downY, if (dy < 0) 1 else -1)
                ) {
                    dragging = true
                    lastRawY = ev.rawY
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawY = event.rawY
                lastRawY = event.rawY
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // rawY, because translationY moves this view under the finger.
                if (!dragging) {
                    if (abs(event.rawY - downRawY) <= touchSlop) return true
                    dragging = true
                }
                val dy = event.rawY - lastRawY
                lastRawY = event.rawY
                translationY = (translationY + dy).coerceIn(0f, bottomOffset().toFloat())
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) release()
                dragging = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun release() {
        val range = bottomOffset().toFloat()
        val position = if (range > 0f) translationY / range else 0f
        when {
            position < 1f / 3 -> {
                atBottom = false
                animate().translationY(0f).setDuration(SETTLE_MS).start()
                onSwipeListener?.onAboveThreshold()
            }

            position > 2f / 3 -> {
                atBottom = true
                animate().translationY(range).setDuration(SETTLE_MS).start()
                onSwipeListener?.onBelowThreshold()
            }

            else -> {
                atBottom = false
                onSwipeListener?.onRange()
            }
        }
    }

    /**
     * Whether a view under (x, y), in view's own coordinates, can scroll in direction (1: its
     * content moves up, -1: down); such a view keeps the drag.
     */
    private fun canScrollUnder(view: View, x: Float, y: Float, direction: Int): Boolean {
        if (view !== this && view.canScrollVertically(direction)) return true
        if (view !is ViewGroup) return false
        for (i in view.childCount - 1 downTo 0) {
            val child = view.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            val childX = x + view.scrollX - child.left - child.translationX
            val childY = y + view.scrollY - child.top - child.translationY
            if (childX >= 0 && childY >= 0 && childX < child.width && childY < child.height) {
                if (canScrollUnder(child, childX, childY, direction)) return true
            }
        }
        return false
    }

    private companion object {
        const val SETTLE_MS = 200L
    }
}
