/*
 * Shows a multi-select list of ThemeItem interests, each with a logo and a name. Selection state
 * lives in each item's isSelected flag and is mirrored onto the row view, so getSelectedItems can
 * rebuild the current choice from mItems at any time. Each tap flips the flag and reports the new
 * selection count to the listener.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.databinding.ItemInterestMenuBinding
import com.drarivel.quotation.dictionary.entity.ThemeItem

class InterestMenuAdapter(
    context: Context,
    mItems: MutableList<ThemeItem>,
    aOnTypeClickListener: (t: ThemeItem, pos: Int, typeItem: Int, binding: ViewBinding) -> Unit
) : BaseAdapter<ThemeItem>(context, mItems, aOnTypeClickListener) {

    companion object {
        const val CLICK_ITEM = 1002 // 选择
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ThemeItem, ItemInterestMenuBinding> {
        val binding = ItemInterestMenuBinding.inflate(inflater, parent, false)
        return InnerHolder(binding)
    }

    /**
     * Scans the items in order and returns a new list of those flagged as selected; with none
     * selected the list is empty.
     */
    fun getSelectedItems(): List<ThemeItem> {
        val list = mutableListOf<ThemeItem>()
        for (item in mItems) {
            if (item.isSelected) {
                list.add(item)
            }
        }
        return list
    }

    inner class InnerHolder(binding: ItemInterestMenuBinding) :
        BaseViewHolder<ThemeItem, ItemInterestMenuBinding>(binding) {

        override fun bindData(obj: ThemeItem, position: Int) {
            itemView.isSelected = obj.isSelected //选中状态
            Glide.with(this@InterestMenuAdapter.context).load(obj.logoUrl).into(binding.ivImage)
            binding.tvName.text = obj.name // 名称
            binding.root.clickWithLimit{
                itemView.isSelected = !itemView.isSelected // 选中状态反转
                obj.isSelected = !obj.isSelected // 绑定选中状态

                // The position argument carries the number of selected items after this toggle,
                // not the row index; for example, picking a third theme reports 3.
                mOnTypeClickListener?.invoke(obj, getSelectedItems().size, CLICK_ITEM, binding)
            }
        }

    }

}
