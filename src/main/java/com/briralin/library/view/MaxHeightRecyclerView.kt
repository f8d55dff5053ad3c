package com.briralin.library.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.briralin.library.R

/**
 * A RecyclerView that grows with its content up to the maxHeight attribute (a dimension) and
 * scrolls beyond it. Without the attribute, or with 0, it measures like a plain RecyclerView.
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val maxHeight: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0)
        typedArray.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (maxHeight <= 0) {
            super.onMeasure(widthSpec, heightSpec)
            return
        }
        val mode = MeasureSpec.getMode(heightSpec)
        val size = MeasureSpec.getSize(heightSpec)
        // A parent that allows more (or sets no bound) is limited to maxHeight; a smaller exact or
        // at-most bound from the parent stays.
        val limited = if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightSpec
        }
        super.onMeasure(widthSpec, limited)
    }
}
