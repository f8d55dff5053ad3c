/*
 * Lists theme menu rows, showing a label and text colour that follow each item's mIsSelected flag.
 * Tapping the label of an unselected row reports the item, its position, CLICK_MODEL and the
 * binding to the listener given to the constructor. setViewSelected moves the flag to a single
 * item and redraws every row.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemThemeMenuBinding
import com.drarivel.quotation.dictionary.entity.ThemeItemBean

class ThemesMenuAdapter(
    context: Context,
    mItems: MutableList<ThemeItemBean>,
    aOnTypeClickListener: (obj: ThemeItemBean, position: Int, type: Int, binding: ViewBinding?) -> Unit
) : BaseAdapter<ThemeItemBean>(context, mItems, aOnTypeClickListener) {
    companion object {
        /**
         * Type code passed to the click listener for a tap on a row's select label.
         */
        const val CLICK_MODEL = 1000
    }

    /**
     * There is one row layout, so every position reports view type 0.
     */
    override fun getItemViewType(position: Int): Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ThemeItemBean, out ViewBinding> {
        val viewBinding = ItemThemeMenuBinding.inflate(inflater, parent, false)
        return InnerHolder(viewBinding)
    }

    fun textColorChange(binding: ItemThemeMenuBinding, selected: Boolean) {
        if (selected) {
            binding.tvSelect.setTextColor(context.resources.getColor(R.color.txt_gray_66))
        } else {
            binding.tvSelect.setTextColor(context.resources.getColor(R.color.txt_white))
        }
    }

    /**
     * Sets the chosen item's flag and clears it on every other item. notifyDataSetChanged then
     * rebinds all rows, and bindData rewrites itemView.isSelected from the flags. Setting
     * binding.root.isSelected alone would therefore be replaced on rebind.
     */
    fun setViewSelected(position: Int, binding: ItemThemeMenuBinding) {
        val item = getItem(position)
        binding.root.isSelected = true
        item?.mIsSelected = true
        mItems.forEach {
            if (it.mIsSelected && it != item) {
                it.mIsSelected = false
            }
        }
        notifyDataSetChanged()
    }

    inner class InnerHolder(binding: ItemThemeMenuBinding) : BaseViewHolder<ThemeItemBean, ItemThemeMenuBinding>(binding) {
        override fun bindData(obj: ThemeItemBean, position: Int) {
            // The view's selected state mirrors the flag and drives the text colour, the label and
            // whether a tap is forwarded.
            itemView.isSelected = obj.mIsSelected
            textColorChange(binding, itemView.isSelected)
            if (itemView.isSelected) {
                binding.tvSelect.text = "使用中"
            } else {
                binding.tvSelect.text = "使用"
            }
            binding.tvName.text = obj.name
            // Only an unselected row forwards the tap, so tapping the theme already in use does
            // nothing.
            binding.tvSelect.clickWithLimit {
                if (!itemView.isSelected) {
                    mOnTypeClickListener?.invoke(obj, position, CLICK_MODEL, binding)
                }
            }
        }
    }
}
