package com.drarivel.quotation.dictionary.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.drarivel.quotation.dictionary.R
import kotlin.math.abs

/**
 * A drawer that pushes the screen aside: the sidebar (the child with id leftDrawer, else the
 * first child) waits off the left edge, and opening it slides it in while every other child
 * slides right by the same amount. Children are laid out as in a FrameLayout; a sidebar whose
 * width is match_parent takes 80 % of the width.
 *
 * The sidebar opens by [openSidebar] or by dragging from the left edge, and closes by
 * [closeSidebar] or by dragging it back.
 */
class SidebarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var onSidebarStateChanged: ((Boolean) -> Unit)? = null

    /** How far the sidebar is out, 0 (closed) to 1 (open). */
    private var fraction = 0f
    private var open = false
    private var animator: ValueAnimator? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val edgeSize = (24 * resources.displayMetrics.density).toInt()
    private var velocityTracker: VelocityTracker? = null
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var downFraction = 0f

    private val sidebar: View?
        get() = findViewById(R.id.leftDrawer) ?: getChildAt(0)

    fun setOnSidebarStateChanged(listener: (Boolean) -> Unit) {
        onSidebarStateChanged = listener
    }

    fun openSidebar() = animateTo(1f)

    fun closeSidebar() = animateTo(0f)

    fun isSidebarOpen(): Boolean = open

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val side = sidebar ?: return
        if (side.layoutParams.width == LayoutParams.MATCH_PARENT) {
            val width = (measuredWidth * 0.8f).toInt()
            side.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(side.measuredHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyFraction()
    }

    private fun sidebarWidth(): Int = sidebar?.width ?: 0

    private fun applyFraction() {
        val side = sidebar ?: return
        val offset = sidebarWidth() * fraction
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.translationX = if (child === side) offset - side.width else offset
        }
        side.visibility = if (fraction > 0f) View.VISIBLE else View.INVISIBLE
    }

    private fun setFraction(value: Float) {
        fraction = value.coerceIn(0f, 1f)
        applyFraction()
    }

    private fun animateTo(target: Float) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(fraction, target).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener { setFraction(it.animatedValue as Float) }
            start()
        }
        val nowOpen = target == 1f
        if (nowOpen != open) {
            open = nowOpen
            onSidebarStateChanged?.invoke(open)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!dragging) maybeStartDrag(ev)
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) {
            return when (event.actionMasked) {
                // Only a press at the left edge while closed, or anywhere while open, may turn
                // into a drag.
                MotionEvent.ACTION_DOWN -> open || event.x <= edgeSize
                MotionEvent.ACTION_MOVE -> {
                    maybeStartDrag(event)
                    true
                }
                else -> false
            }
        }
        velocityTracker?.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val width = sidebarWidth().takeIf { it > 0 } ?: return true
                setFraction(downFraction + (event.x - downX) / width)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val tracker = velocityTracker
                tracker?.computeCurrentVelocity(1000)
                val vx = tracker?.xVelocity ?: 0f
                val target = when {
                    vx > minFlingVelocity -> 1f
                    vx < -minFlingVelocity -> 0f
                    else -> if (fraction > 0.5f) 1f else 0f
                }
                endDrag()
                animateTo(target)
            }
        }
        return true
    }

    /** Starts a drag once a mostly sideways move past the touch slop opens or closes the bar. */
    private fun maybeStartDrag(ev: MotionEvent) {
        val dx = ev.x - downX
        val dy = ev.y - downY
        val canStart = if (open) dx < 0 else downX <= edgeSize && dx > 0
        if (canStart && abs(dx) > touchSlop && abs(dx) > abs(dy)) startDrag(ev)
    }

    private fun startDrag(ev: MotionEvent) {
        animator?.cancel()
        dragging = true
        downX = ev.x
        downFraction = fraction
        velocityTracker = VelocityTracker.obtain().also { it.addMovement(ev) }
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    private fun endDrag() {
        dragging = false
        velocityTracker?.recycle()
        velocityTracker = null
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
