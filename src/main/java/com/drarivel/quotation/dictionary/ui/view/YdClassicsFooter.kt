/*
 * Footer for pull-up loading that shows two partial circular progress indicators inside flParent.
 * While the user drags, onMoving scales flParent from 0 to 1 and slides it between two offsets,
 * and it shifts the whole footer with the drag distance. onStateChanged makes both indicators spin
 * once loading is released or under way. It turns them back into fixed arcs when pulling starts
 * again.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.drarivel.quotation.dictionary.R
import kotlin.math.max
import kotlin.math.min

/**
 * 上拉加载Footer
 */
class YdClassicsFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SimpleComponent(context, attrs, defStyleAttr), RefreshFooter {
    private var progressOut: CircularProgressIndicator
    private var progressIn: CircularProgressIndicator
    private var flParent: FrameLayout
    private var translateYStart: Float = 0f
    private var translateYEnd: Float = 0f

    init {
        inflate(context, R.layout.view_yd_footer, this)
        progressOut = findViewById<CircularProgressIndicator>(R.id.progress_out)
        progressIn = findViewById<CircularProgressIndicator>(R.id.progress_in)
        flParent = findViewById<FrameLayout>(R.id.fl_parent)

        // Both indicators start as fixed 75% arcs, turned 90 degrees apart so their gaps do not
        // line up.
        progressOut.isIndeterminate = false
        progressIn.isIndeterminate = false
        progressOut.progress = 75
        progressIn.progress = 75
        progressOut.rotation = 270f
        progressIn.rotation = 180f

        // The start sits dp_14 above the rest position and the end sits half of dp_72 below it,
        // and onMoving interpolates between them.
        translateYStart = -context.resources.getDimension(R.dimen.dp_14)
        translateYEnd = context.resources.getDimension(R.dimen.dp_72) / 2
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState,
    ) {
        super.onStateChanged(refreshLayout, oldState, newState)
        // States not listed here keep whatever mode the indicators already have.
        when (newState) {
            RefreshState.PullUpToLoad -> {
                progressOut.isIndeterminate = false
                progressIn.isIndeterminate = false
            }

            RefreshState.Loading -> {
                progressOut.isIndeterminate = true
                progressIn.isIndeterminate = true
            }

            RefreshState.LoadReleased -> {
                progressOut.isIndeterminate = true
                progressIn.isIndeterminate = true
            }

            else -> {}
        }
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int,
    ) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // 设置缩放
        val scalePercent = min(1f, max(0f, percent))
        flParent.translationY =
            translateYStart + (translateYEnd - translateYStart) * scalePercent
        flParent.scaleX = scalePercent
        flParent.scaleY = scalePercent
        // Up to the footer height, the footer moves by the full offset. Beyond it, only half of
        // the extra distance counts; for example, offset 300 and height 200 give -300 + 50 = -250.
        if (offset < height) {
            translationY = -offset.toFloat()
        } else {
            translationY = (-offset + (offset - height) / 2f)
        }
    }
}
