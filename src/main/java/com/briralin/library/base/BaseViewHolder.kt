/*
 * Binds one item into a row backed by a ViewBinding, and wires the row's root view for taps, long
 * presses and touch tracking. The adapter calls the public bindData, which stores the callback,
 * attaches the listeners, and then calls the subclass's protected bindData to fill the views. The
 * listeners reuse the item captured at bind time but read the position when the event happens.
 */
package com.briralin.library.base

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.TouchPositionManager

abstract class BaseViewHolder<T, VB : ViewBinding>(
    val binding: VB
) : RecyclerView.ViewHolder(binding.root) {

    // 记录当前点击回调，用于处理item点击/长按事件
    var mOnTypeClickListener: ((T, Int, Int, ViewBinding) -> Unit)? = null
        /**
         * Only the public bindData assigns this, on each rebind.
         */
        protected set

    /**
     * 子类必须实现的数据绑定方法
     */
    protected abstract fun bindData(obj: T, position: Int)

    /**
     * 绑定数据入口，由适配器调用
     */
    fun bindData(
        aOnTypeClickListener: ((T, Int, Int, ViewBinding) -> Unit)?,
        obj: T,
        position: Int
    ) {
        // The listeners read this field, so a rebind with a new callback takes effect without
        // replacing them.
        this.mOnTypeClickListener = aOnTypeClickListener

        // 设置item点击事件
        binding.root.clickWithLimit {
            // obj is captured at bind time; the position is read at click time so it stays
            // current when items shift without a rebind.
            val pos = bindingAdapterPosition
            // NO_POSITION means the holder has no current adapter position, for example right
            // after its item is removed, so the tap is dropped.
            if (pos != RecyclerView.NO_POSITION) mOnTypeClickListener?.invoke(obj, pos, ITEM_CLICK, binding)
        }

        // 设置item长按事件
        binding.root.setOnLongClickListener {
            val pos = bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) mOnTypeClickListener?.invoke(obj, pos, ITEM_LONG_CLICK, binding)
            // Returning true consumes the long press, so no tap fires after it.
            true
        }

        // 启用触摸位置记录
        setupTouchListener()

        // 调用子类实现的数据绑定
        bindData(obj, position)
    }

    /**
     * 设置触摸位置记录
     */
    private fun setupTouchListener() {
        binding.root.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                TouchPositionManager.updatePosition(event.rawX, event.rawY)
            }
            // Returning false leaves the event unconsumed, so the tap and long-press listeners
            // still receive it.
            false
        }
    }

}
