/*
 * Binds knowledge items into selectable chat rows that show each item's name, time and cover. A
 * click on a row's root, through setDbClickListener, flips the item's isSelect flag and rebinds
 * that row. When isShowSelect is on, the value passed to setRecyclerVisibility follows the
 * selection.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.drarivel.quotation.dictionary.databinding.ItemKnowledgeChatAddBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.utils.setRecyclerVisibility

/**
 * isShowSelect is mutable, so a change only reaches rows when they are bound again.
 */
class KnowledgeChatAddAdapter(var isShowSelect: Boolean) : BaseQuickAdapter<KnowledgeBean, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        val binding =
            ItemKnowledgeChatAddBinding.inflate(LayoutInflater.from(context), parent, false)
        return ContentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: KnowledgeBean?) {
        if (holder is ContentViewHolder) {
            holder.bind(context, position, item)
        }
    }


    inner class ContentViewHolder(private val binding: ItemKnowledgeChatAddBinding) :
        QuickViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(context: Context, position: Int, item: KnowledgeBean?) {
            binding.tvTitle.text = item?.name
            binding.root.setDbClickListener {
                if (item != null) {
                    // A null or false isSelect becomes true, and true becomes false, so an unset
                    // flag counts as unselected.
                    item.isSelect = item.isSelect != true
                    // Rebinding the row refreshes the checkbox and, when isShowSelect is on, the
                    // value given to setRecyclerVisibility.
                    notifyItemChanged(position)
                }
            }
            // With isShowSelect on, only selected items get true, and a null item gets false; with
            // it off, every row gets true.
            if (isShowSelect) {
                binding.root.setRecyclerVisibility(item?.isSelect == true)
            } else {
                binding.root.setRecyclerVisibility(true)
            }

            if (item != null) {
                binding.cb.isSelected = item.isSelect == true
                binding.tvDec.text = item.getTime(context)
                item.setCoverUrl(binding.iv)
            }
        }
    }
}
