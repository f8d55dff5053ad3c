/*
 * Vertical LinearLayoutManager that bends its list into an arc and fades it. On every vertical
 * scroll step, it first shifts each child sideways and sets its alpha from its distance to the
 * list's vertical centre, then lets the parent class scroll. When attached, it listens to the
 * RecyclerView's current adapter, and any data change posts the same recomputation to the main
 * thread, so freshly laid-out rows are also shaped.
 */
package com.drarivel.quotation.dictionary.ui.view.learning

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.recyclerview.widget.RecyclerView.Recycler
import com.drarivel.quotation.dictionary.R

class LearningLayoutManager(context: Context) : LinearLayoutManager(context) {
    /**
     * Largest sideways shift in pixels, read from R.dimen.dp_46 at construction.
     */
    private val offset: Float
    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        setupAdapterObserver(view)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: Recycler, state: RecyclerView.State): Int {
        return getScrolled(dy, recycler, state)
    }

    /**
     * The shaping runs before the scroll, so it uses the child positions from the previous step.
     */
    private fun getScrolled(dy: Int, recycler: Recycler, state: RecyclerView.State): Int {
        getScrolled()
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    /**
     * With height 1000, centerY is 500; a child centred at 750 gives ratio 0.5, translationX
     * 0.75*offset and alpha 0.75. At the centre, ratio 0 gives the full offset and a computed
     * alpha of 1.5; at an edge, ratio 1 gives 0 and 0.
     */
    private fun getScrolled() {
        val centerY = height / 2f
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child != null) {
                val childCenterY =
                    (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                val diff = Math.abs(childCenterY - centerY)
                val ratio = diff / centerY
                var r = 1 - ratio * ratio
                child.translationX = r * offset
                r = 1.5f - 1.5f * ratio
                child.alpha = r
            }
        }
    }

    /**
     * Posting defers the work until after the pending layout, when children for the new data
     * exist.
     */
    fun getScrolledPost() {
        val handler = Handler(Looper.getMainLooper())
        handler.post { getScrolled() }
    }

    private var mAdapterDataObserver: AdapterDataObserver? = null
    private var mObservedAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Only the adapter present at attach time is observed; if it is null, no observer is set.
     */
    private fun setupAdapterObserver(mRecyclerView: RecyclerView?) {
        if (mRecyclerView != null) {
            val adapter = mRecyclerView.adapter
            if (adapter != null) {
                // Unregisters the earlier observer from the adapter it was registered on, so
                // re-attaching does not leave two observers.
                if (mAdapterDataObserver != null) {
                    mObservedAdapter?.unregisterAdapterDataObserver(mAdapterDataObserver!!)
                }
                mAdapterDataObserver = object : AdapterDataObserver() {
                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        super.onItemRangeInserted(positionStart, itemCount)
                        getScrolledPost()
                    }

                    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                        super.onItemRangeChanged(positionStart, itemCount)
                        getScrolledPost()
                    }

                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        super.onItemRangeRemoved(positionStart, itemCount)
                        getScrolledPost()
                    }

                    override fun onChanged() {
                        super.onChanged()
                        getScrolledPost()
                    }
                }
                adapter.registerAdapterDataObserver(mAdapterDataObserver!!)
                mObservedAdapter = adapter
            }
        }
    }

    init {
        offset = context.resources.getDimension(R.dimen.dp_46)
    }
}
