/*
 * Lists EveryOneTalkBean entries in a RecyclerView through the shared BaseAdapter, inflating one
 * talk row per item and showing only its questionText. Click forwarding is left to BaseAdapter.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.drarivel.quotation.dictionary.databinding.ItemTalkBinding
import com.drarivel.quotation.dictionary.entity.EveryOneTalkBean

class EveryOneTalkAdapter(
    context: Context,
    mItems: MutableList<EveryOneTalkBean>,
    aOnTypeClickListener: (EveryOneTalkBean, Int, Int, Any?) -> Unit
) : BaseAdapter<EveryOneTalkBean>(context, mItems, aOnTypeClickListener) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<EveryOneTalkBean, ItemTalkBinding> {
        // Every view type gets the same row layout, since viewType is not read.
        val binding = ItemTalkBinding.inflate(inflater, parent, false)
        return AskHolder(binding)
    }

    class AskHolder(binding: ItemTalkBinding) :
        BaseViewHolder<EveryOneTalkBean, ItemTalkBinding>(binding) {

        /**
         * Only the title is written, so everything else in the row keeps its layout defaults.
         */
        override fun bindData(obj: EveryOneTalkBean, position: Int) {
            binding.tvTalkTitle.text = obj.questionText
        }
    }
}
