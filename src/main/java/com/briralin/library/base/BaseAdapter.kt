/*
 * Keeps an in-memory item list for a RecyclerView and pairs each change to it with the matching
 * notify call, so the view animates inserts, changes and removals. onBindViewHolder passes the
 * shared click callback, the item and its position to BaseViewHolder.bindData, which reports taps
 * and long presses back with ITEM_CLICK or ITEM_LONG_CLICK. Subclasses only supply
 * onCreateViewHolder.
 */
package com.briralin.library.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

// 点击类型常量
const val ITEM_CLICK = -100000        // 普通点击
/**
 * Passed as the third callback argument to tell a tap from a long press.
 */
const val ITEM_LONG_CLICK = -100001   // 长按

/**
 * mItems is a public var, and assigning it directly sends no notification to the view.
 */
abstract class BaseAdapter<T>(
    /**
     * 上下文 Context，子类直接使用
     */
    protected val context: Context,
    /**
     * 数据列表，使用 MutableList 方便增删改
     */
    var mItems: MutableList<T>,
    /**
     * 点击事件回调
     */
    protected var mOnTypeClickListener: ((T, Int, Int, ViewBinding) -> Unit)?
) : RecyclerView.Adapter<BaseViewHolder<T, *>>() {

    /**
     * LayoutInflater 用于加载布局
     */
    protected val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }


    /**
     * 添加单条数据
     */
    fun addItem(item: T) {
        // The size is read before the add, so it is the new item's index: with 3 items, the insert
        // is reported at 3.
        val position = mItems.size
        mItems.add(item)
        notifyItemInserted(position)
    }

    /**
     * 添加多条数据（追加到列表末尾）
     */
    fun addItems(list: List<T>) {
        // An empty list returns early, so no zero-count range is reported.
        if (list.isEmpty()) return
        val positionStart = mItems.size
        val itemCount = list.size
        try {
            mItems.addAll(list)
            notifyItemRangeInserted(positionStart, itemCount)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the add or the range notification throws, a full refresh resyncs the view.
            notifyDataSetChanged()  // 兜底刷新
        }
    }

    /**
     * 设置数据（替换整个列表）
     */
    fun setItems(list: List<T>) {
        // The list is cleared even when the new list is empty, so setItems(emptyList()) empties
        // the adapter.
        mItems.clear()
        if (list.isNotEmpty()) {
            mItems.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * 更新单条数据（局部刷新）
     * 越界的 position 直接忽略
     */
    fun updateItem(position: Int, newItem: T) {
        if (position in mItems.indices) {
            mItems[position] = newItem
            notifyItemChanged(position)
        }
    }

    /**
     * 清空数据
     */
    fun clearItems() {
        // The size is captured before clear(): with 5 items, the removal is reported as range 0
        // with count 5.
        val size = mItems.size
        mItems.clear()
        notifyItemRangeRemoved(0, size)
    }

    /**
     * 删除某一项
     */
    fun removeItem(position: Int) {
        if (position >= 0 && position < mItems.size) {
            mItems.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * 获取指定位置的数据，越界时返回 null
     */
    fun getItem(position: Int): T? {
        // Returns null instead of throwing, so callers must handle positions outside the list.
        return if (position in mItems.indices) mItems[position] else null
    }

    /**
     * 将数据绑定到 ViewHolder
     */
    override fun onBindViewHolder(holder: BaseViewHolder<T, *>, position: Int) {
        // 调用 ViewHolder 的 bindData 方法，将数据绑定到视图
        holder.bindData( mOnTypeClickListener, mItems[position], position)
    }

    /**
     * 获取数据总数
     */
    override fun getItemCount(): Int = mItems.size

    /**
     * 创建 ViewHolder
     * 子类必须实现，因为不同布局结构不同
     */
    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T, *>
}
