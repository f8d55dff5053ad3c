/*
 * Shows reference documents in a list, with each row showing a document's title and broadcastDate.
 * The four-argument click callback is passed unchanged to BaseAdapter, which handles it.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.drarivel.quotation.dictionary.databinding.ItemReferenceBinding
import com.drarivel.quotation.dictionary.entity.qa.AiDoc

/**
 * @description 智问参考资料
 */

class QaReferenceAdapter(context: Context, mItems: MutableList<AiDoc>, aOnTypeClickListener: Function4<AiDoc, Int, Int, ViewBinding, Unit>) :
    BaseAdapter<AiDoc>(context, mItems, aOnTypeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AiDoc, *> {
        // inflater comes from BaseAdapter; false leaves attaching the row to RecyclerView.
        val binding = ItemReferenceBinding.inflate(inflater, parent, false)
        val holder = InnerHolder(binding)
        return holder;
    }

    class InnerHolder(binding: ItemReferenceBinding) : BaseViewHolder<AiDoc, ItemReferenceBinding>(binding) {

        override fun bindData(obj: AiDoc, position: Int) {
            binding.tvTitle.text = obj.title;
            // The source line shows broadcastDate rather than any source field.
            binding.tvSource.text = obj.broadcastDate;
        }
    }
}
