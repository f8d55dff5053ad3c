package com.briralin.library.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 线性列表间距装饰器
 *
 * Spaces are in dp, like GridSpaceItemDecorationUtil. In a LinearLayoutManager list the space of
 * the list's direction (verticalSpace for a vertical list, horizontalSpace for a horizontal one)
 * goes between neighbouring items; topLineVisible adds it once more before the first item and
 * bottomLineVisible after the last (the left and right ends of a horizontal list). The other space
 * is not used there, as a linear list has one row or one column.
 *
 * Under any other layout manager, such as a wrapping flexbox, every item gets half of each space on
 * each side, so neighbours are a whole space apart and the flags have no effect.
 */
class LinearSpaceItemDecorationUtil(
    private val verticalSpace: Int,
    private val horizontalSpace: Int,
    private val topLineVisible: Boolean = false,
    private val bottomLineVisible: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Same rounding as GridSpaceItemDecorationUtil: 5 dp at density 2.75 gives 14.25 + 0.5,
     * truncated to 14 px.
     */
    private fun dp2px(dp: Int, view: View): Int {
        return (view.context.resources.displayMetrics.density * dp + 0.5f).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val vSpace = dp2px(verticalSpace, view)
        val hSpace = dp2px(horizontalSpace, view)

        val layoutManager = parent.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            outRect.set(hSpace / 2, vSpace / 2, hSpace - hSpace / 2, vSpace - vSpace / 2)
            return
        }

        val isFirst = position == 0
        val isLast = position == state.itemCount - 1
        // The space before an item: between items always, before the first only when asked for.
        val before = if (!isFirst || topLineVisible) 1 else 0
        val after = if (isLast && bottomLineVisible) 1 else 0
        if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before * hSpace, 0, after * hSpace, 0)
        } else {
            outRect.set(0, before * vSpace, 0, after * vSpace)
        }
    }
}
