/*
 * Lays out string tags as TextView children in left-to-right rows, starting a new row when the
 * next tag would pass the available width, and lets each tag be selected or unselected by tapping.
 * setTagList rebuilds the children and the selection, so child index always equals tag position.
 * onMeasure splits the children into rows, keeps them in lineViewInfoList and sums the row
 * heights. onLayout then places each row from that list, so it relies on a measure pass having run
 * first. Clicks flip the tag's entry in selectedPositions, update its colour and selected state,
 * and then notify the listener.
 */
package com.briralin.library.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.briralin.library.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 自动换行标签流式布局
 * 特性：支持标签选择、自动换行、自适应尺寸
 */
class TagFlowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // 布局间距配置
    private val PADDING_LEFT = dp2px(19f)
    /**
     * Pixel sizes are fixed when the view is built; applyDimension's result is cut to Int, so
     * fractional pixels are dropped.
     */
    private val PADDING_TOP = dp2px(18f)
    private val PADDING_RIGHT = dp2px(19f)
    private val PADDING_BOTTOM = dp2px(5f)
    private val ITEM_SPACING = dp2px(10f)
    private val LINE_SPACING = dp2px(10f)
    private val TAG_PADDING_LEFT = dp2px(13f)
    private val TAG_PADDING_TOP = dp2px(6f)
    private val TAG_PADDING_RIGHT = dp2px(13f)
    private val TAG_PADDING_BOTTOM = dp2px(6f)

    // 样式配置
    private val textSize = sp2px(13f)
    /**
     * Selected tags use white text, while the background selector follows the view's isSelected
     * flag.
     */
    private val normalTextColor = Color.parseColor("#181818") // 默认文字色
    private val selectedTextColor = Color.WHITE               // 选中文字色

    // 交互回调
    private var onTagClickListener: OnTagClickListener? = null

    // 数据容器
    private val tagList = mutableListOf<String>()
    /**
     * Holds tag positions, which are used both as tagList indices and as child indices in
     * getChildAt.
     */
    private val selectedPositions = mutableSetOf<Int>()
    /**
     * Rebuilt on every onMeasure and read by onLayout, which places only the views listed here.
     */
    private val lineViewInfoList = mutableListOf<LineViewInfo>()

    /**
     * 标签点击监听接口
     */
    interface OnTagClickListener {
        fun onTagClick(tag: String, position: Int, isSelected: Boolean)
    }

    /**
     * 设置标签点击监听
     */
    fun setOnTagClickListener(listener: OnTagClickListener) {
        onTagClickListener = listener
    }

    /**
     * Replaces all tags, selection and child views at once; nothing from the previous list is
     * kept.
     */
    fun setTagList(list: List<String>, defaultSelectedPositions: Set<Int> = emptySet()) {
        // 1. 清空所有旧数据和视图
        tagList.clear()
        selectedPositions.clear()
        removeAllViews()
        lineViewInfoList.clear()
        // 2. 添加新数据
        tagList.addAll(list)
        // Out-of-range defaults are dropped, e.g. 3 tags with {1, 5} keeps only {1}; this runs
        // before views are created so createTagView sees the new selection.
        selectedPositions.addAll(defaultSelectedPositions.filter { it in tagList.indices })
        // 3. 重新创建标签视图
        if (tagList.isNotEmpty()) {
            tagList.forEachIndexed { index, tag -> addView(createTagView(tag, index)) }
        }
        // 4. 触发重新布局（确保尺寸更新）
        requestLayout()
    }

    /**
     * 获取已选标签列表
     */
    fun getSelectedTags(): List<String> {
        return if (tagList.isEmpty() || selectedPositions.isEmpty()) {
            emptyList()
        } else {
            // mutableSetOf keeps insertion order, so tags come back in the order they were
            // selected, not in list order.
            selectedPositions.mapNotNull { pos -> tagList.getOrNull(pos) }
        }
    }

    /**
     * 获取已选标签位置集合（副本）
     */
    fun getSelectedPositions(): Set<Int> = selectedPositions.toSet()

    /**
     * 清空所有选中状态
     */
    fun clearAllSelected() {
        // Child index matches position because setTagList adds one view per tag in order;
        // positions without a TextView child are skipped but still cleared below.
        selectedPositions.forEach { position ->
            (getChildAt(position) as? TextView)?.apply {
                setTextColor(normalTextColor)
                isSelected = false
            }
        }
        selectedPositions.clear()
    }

    /**
     * 创建标签TextView
     */
    private fun createTagView(tagText: String, position: Int): TextView {
        return TextView(context).apply {
            text = tagText
            // 文字大小
            textSize = this@TagFlowLayout.textSize / resources.displayMetrics.scaledDensity
            // 内边距
            setPadding(
                TAG_PADDING_LEFT, TAG_PADDING_TOP, TAG_PADDING_RIGHT, TAG_PADDING_BOTTOM
            )
            // 背景选择器
            setBackgroundResource(R.drawable.selector_item_flowlayout)
            // 根据选中状态设置文字色
            setTextColor(
                if (selectedPositions.contains(position)) selectedTextColor
                else normalTextColor
            )
            // 居中
            gravity = Gravity.CENTER
            // 设置初始选中状态
            isSelected = selectedPositions.contains(position)
            // 点击事件
            setOnClickListener {
                // The new state is read from selectedPositions at click time, not captured when
                // the view was created.
                val newSelectedState = !selectedPositions.contains(position)
                toggleTagSelectedState(position, newSelectedState)
                // The listener runs after the set and the view are updated, so getSelectedTags
                // already reflects this click.
                onTagClickListener?.onTagClick(tagText, position, newSelectedState)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * 切换标签选中状态
     */
    private fun toggleTagSelectedState(position: Int, isSelected: Boolean) {
        (getChildAt(position) as? TextView)?.apply {
            // The set changes only when a TextView child exists at this position; otherwise the
            // call does nothing.
            if (isSelected) {
                selectedPositions.add(position)
                setTextColor(selectedTextColor)
                this.isSelected = true
            } else {
                selectedPositions.remove(position)
                setTextColor(normalTextColor)
                this.isSelected = false
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height passed to setMeasuredDimension below comes only from the rows, so it replaces
        // the height set here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        lineViewInfoList.clear()
        // 获取父布局限制
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // 计算可用宽度（减去内边距）
        val availableWidth = parentWidth - PADDING_LEFT - PADDING_RIGHT
        // 测量子视图
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // 行布局临时容器
        var currentLineWidth = 0 // 当前行已占用宽度
        var currentLineHeight = 0 // 当前行最大高度
        val currentLineViewList = mutableListOf<View>() // 当前行视图列表
        // 遍历所有子视图，计算布局信息
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val childWidth = childView.measuredWidth
            val childHeight = childView.measuredHeight
            // 判断是否需要换行
            val spacing = if (currentLineViewList.isEmpty()) 0 else ITEM_SPACING
            // The first view in a row never wraps, even if it is wider than availableWidth.
            // Example with availableWidth 300 and spacing 10: a row at 250 plus a 45-wide child
            // gives 305 > 300, so the child starts a new row.
            if (currentLineViewList.isNotEmpty() && currentLineWidth + spacing + childWidth > availableWidth) {
                // 换行：保存当前行信息，重置当前行数据
                lineViewInfoList.add(
                    LineViewInfo(
                        views = currentLineViewList.toMutableList(),
                        lineWidth = currentLineWidth,
                        lineHeight = currentLineHeight
                    )
                )
                // The saved row got a copy above because this list is cleared and reused for the
                // next row.
                currentLineViewList.clear()
                currentLineViewList.add(childView)
                currentLineWidth = childWidth
                currentLineHeight = childHeight
            } else {
                // 不换行：累加宽度，更新当前行最大高度
                currentLineWidth += spacing + childWidth
                currentLineHeight = maxOf(currentLineHeight, childHeight)
                currentLineViewList.add(childView)
            }
        }
        // 保存最后一行数据
        if (currentLineViewList.isNotEmpty()) {
            // The last row stores the working list itself; this is fine because a fresh list is
            // made on each measure.
            lineViewInfoList.add(
                LineViewInfo(
                    views = currentLineViewList,
                    lineWidth = currentLineWidth,
                    lineHeight = currentLineHeight
                )
            )
        }
        // 计算总高度
        var layoutHeight = PADDING_TOP + PADDING_BOTTOM
        lineViewInfoList.forEach { lineInfo ->
            layoutHeight += lineInfo.lineHeight
        }
        if (lineViewInfoList.size > 1) {
            // Spacing only goes between rows, e.g. 3 rows of 40 give 18 + 5 + 120 + 2 * 10 in
            // those units.
            layoutHeight += (lineViewInfoList.size - 1) * LINE_SPACING
        }
        // 设置测量尺寸
        val measuredWidth = if (widthMode == MeasureSpec.EXACTLY) {
            parentWidth
        } else {
            // Without EXACTLY, this adds back the padding taken off above, which gives parentWidth
            // again.
            availableWidth + PADDING_LEFT + PADDING_RIGHT
        }
        setMeasuredDimension(measuredWidth, layoutHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentTop = PADDING_TOP
        lineViewInfoList.forEachIndexed { lineIndex, lineInfo ->
            var currentLeft = PADDING_LEFT
            // 遍历当前行的所有视图，垂直居中布局
            lineInfo.views.forEach { childView ->
                val childWidth = childView.measuredWidth
                val childHeight = childView.measuredHeight
                // 计算子视图顶部位置（居中）
                val childTop = currentTop + (lineInfo.lineHeight - childHeight) / 2
                // 布局子视图
                childView.layout(
                    currentLeft, childTop, currentLeft + childWidth, childTop + childHeight
                )
                // 更新当前行左侧位置
                currentLeft += childWidth + ITEM_SPACING
            }
            // 更新当前顶部位置（移到下一行）
            currentTop += lineInfo.lineHeight
            // 非最后一行增加行间距
            if (lineIndex != lineViewInfoList.size - 1) {
                // This matches the (size - 1) spacings added to the height in onMeasure, so the
                // last row ends PADDING_BOTTOM above the measured bottom.
                currentTop += LINE_SPACING
            }
        }
    }

    /**
     * 行视图信息（封装行布局数据）
     */
    private data class LineViewInfo(
        val views: List<View>, val lineWidth: Int, val lineHeight: Int
    )

    /**
     * dp转px
     */
    private fun dp2px(dp: Float): Int {
        /**
         * applyDimension multiplies dp by the screen density before the value is cut to Int.
         */
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
        ).toInt()
    }

    /**
     * sp转px
     */
    private fun sp2px(sp: Float): Int {
        // Uses the scaled density, so the size follows the user's font scale; createTagView
        // divides by scaledDensity to get sp again, and the Int cut can make the result a little
        // smaller than 13.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics
        ).toInt()
    }
}
