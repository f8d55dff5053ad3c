/*
 * Computes per-item offsets for a RecyclerView laid out by GridLayoutManager, converting the
 * constructor's spacing values from dp to pixels on every call. Horizontal insets come from the
 * item's column index, so neighbouring items share each gap. Vertical insets put half the vertical
 * space above and half below each item, so two rows meet with a full gap. The first row's top and
 * the last row's bottom can be zeroed. With any other layout manager the offsets stay as the
 * superclass left them.
 */
package com.briralin.library.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 网格布局间距装饰器
 * 用于处理 GridLayoutManager 的垂直和水平间距
 * 支持自定义是否移除第一行的顶部、最后一行的底部和最后一列的右边
 */
class GridSpaceItemDecorationUtil constructor(
    private val verticalSpace: Int,
    private val horizontalSpace: Int,
    private val excludeFirstTop: Boolean = true,
    private val excludeLastBottom: Boolean = true,
    private val excludeLastRight: Boolean = true
) : RecyclerView.ItemDecoration() {

    /**
     * Treats the value as dp and rounds to the nearest pixel by adding 0.5 before truncating: at
     * density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
     */
    private fun dp2px(dp: Int, view: View): Int {
        return (view.context.resources.displayMetrics.density * dp + 0.5f).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // 获取布局管理器，确保是 GridLayoutManager
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            val position = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount

            // Row and column come straight from the adapter position, so this assumes every item
            // occupies exactly one span.
            val column = position % spanCount
            val row = position / spanCount

            val vSpace = dp2px(verticalSpace, view)
            val hSpace = dp2px(horizontalSpace, view)

            // 间距算法（适用于等宽网格）
            // 原理：将总间距按列数平均分配，确保每个item两侧总间距等于horizontalSpace
            val total = spanCount + 1
            // left + right sums to hSpace before rounding, or to spanCount * hSpace / total when
            // excludeLastRight is set. With 3 spans and 40 px: column 0 gets 10/30, column 1 gets
            // 20/20, column 2 gets 30/10; with excludeLastRight they get 10/20, 20/10 and 30/0.
            val left = (column + 1) * hSpace / total
            val right = if (excludeLastRight) {
                (spanCount - 1 - column) * hSpace / total
            } else {
                (spanCount - column) * hSpace / total
            }

            outRect.left = left
            outRect.right = right

            // 处理垂直间距
            outRect.top = if (excludeFirstTop && row == 0) 0 else vSpace / 2
            // The last row index is (itemCount - 1) / spanCount: with 10 items and 3 spans it is 9
            // / 3 = 3, so only position 9 loses its bottom inset.
            outRect.bottom = if (excludeLastBottom && row == (itemCount - 1) / spanCount) 0 else vSpace / 2
        }
    }
}
