/*
 * Shows a row of date cells (week and day) and keeps a single selection. selectedPosition holds
 * the index of the chosen cell, and each item's isSelected flag drives the selected state of its
 * root view. A tap on a new cell clears the old item's flag and sets the new one. It then redraws
 * both cells through notifyItemChanged and calls the listener with type 0.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.drarivel.quotation.dictionary.databinding.ItemTopNewsDataBinding
import com.drarivel.quotation.dictionary.vm.TopNewsModel

class TopNewsDataAdapter(
    context: Context,
    mItems: MutableList<TopNewsModel.DateBean>,
    onTypeClickListener: ((baseData: TopNewsModel.DateBean, position: Int, type: Int, binding: ViewBinding) -> Unit)? = null
) : BaseAdapter<TopNewsModel.DateBean>(
    context, mItems, onTypeClickListener
){

    /**
     * -1 means nothing is selected. Otherwise it must match the item whose isSelected is true,
     * because a tap clears the flag of whatever item sits at this index.
     */
    private var selectedPosition = -1
    companion object {
        //最后一项位置标识
        const val LAST_POSITION_FLAG = 1
    }
    inner class ViewHolder(binding: ItemTopNewsDataBinding) :
        BaseViewHolder<TopNewsModel.DateBean, ItemTopNewsDataBinding>(binding) {

        override fun bindData(item: TopNewsModel.DateBean, position: Int) {
            binding.tvWeek.setText(item.week ?: "")
            binding.tvDay.setText(item.day ?: "")
            binding.root.setSelected(item.isSelected ?: false)
            binding.root.setOnClickListener {
                // Tapping the cell that is already selected does nothing, so the listener is not
                // called again.
                if (selectedPosition != position) {
                    // 1. 先取消之前选中的项
                    if (selectedPosition != -1) {
                        // The cast allows a null item, in which case only the redraw of the old
                        // index happens.
                        val previousItem = getItem(selectedPosition) as TopNewsModel.DateBean?
                        previousItem?.isSelected = false
                        notifyItemChanged(selectedPosition)
                    }

                    // 2. 选中当前项
                    item.isSelected = true
                    selectedPosition = position
                    notifyItemChanged(selectedPosition)

                    // 3. 触发回调
                    mOnTypeClickListener?.invoke(item, position, 0, binding)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemTopNewsDataBinding = ItemTopNewsDataBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    // 提供外部初始化选中状态的方法
    fun setSelectPositon(position: Int) {
        // Only stores the index; it neither sets isSelected on that item nor redraws. The caller
        // keeps the flags in step, e.g. marking item 3 selected and calling setSelectPositon(3)
        // before the list is shown.
        selectedPosition = position
    }
}
