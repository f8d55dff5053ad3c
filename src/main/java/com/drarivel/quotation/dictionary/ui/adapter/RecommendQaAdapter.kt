/*
 * Lists recommended question strings, one row each, on top of BaseAdapter, which receives the
 * context, the list and the click callback. onCreateViewHolder inflates the same row layout for
 * every view type, and AskHolder writes the string into the title view.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.drarivel.quotation.dictionary.databinding.ItemQaRecommendBinding

class RecommendQaAdapter(
    context: Context,
    mItems: MutableList<String>,
    aOnTypeClickListener: (String, Int, Int, ViewBinding) -> Unit
) : BaseAdapter<String>(context, mItems, aOnTypeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String, *> {
        val binding = ItemQaRecommendBinding.inflate(inflater, parent, false)
        return AskHolder(binding)
    }

    class AskHolder(binding: ItemQaRecommendBinding) : BaseViewHolder<String, ItemQaRecommendBinding>(binding) {
        /**
         * The whole string becomes the title text, and position is not used.
         */
        override fun bindData(obj: String, position: Int) {
            binding.tvTalkTitle.text = obj
        }
    }
}
