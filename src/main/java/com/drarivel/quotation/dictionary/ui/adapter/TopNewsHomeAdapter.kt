/*
 * Shows a list of plain strings, one per row, each placed in the row's content text view. The
 * click listener is passed to BaseAdapter, and no row here invokes it.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.drarivel.quotation.dictionary.databinding.ItemTopNewsHomeRvItemBinding

class TopNewsHomeAdapter(
    context: Context,
    mItems: MutableList<String>,
    aOnTypeClickListener: ((baseData: String, position: Int, type: Int, binding: ViewBinding) -> Unit)?
) : BaseAdapter<String>(
    context, mItems, aOnTypeClickListener
){

    /**
     * Every row shares view type 0, so onCreateViewHolder ignores viewType and every holder can be
     * recycled for any row.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String, ItemTopNewsHomeRvItemBinding> {
        val binding = ItemTopNewsHomeRvItemBinding.inflate(inflater, parent, false)
        return InnerHolder(binding)
    }

    @SuppressLint("SetTextI18n") //去掉编译警告
    inner class InnerHolder(itemBinding: ItemTopNewsHomeRvItemBinding) :

        BaseViewHolder<String, ItemTopNewsHomeRvItemBinding>(itemBinding) {
        override fun bindData(obj: String, position: Int) {
            binding.tvContent.setText(obj)
        }
    }
}
