/*
 * Shows AgentBean entries as cards through the shared BaseAdapter, which holds the item list and
 * the click listener passed to the constructor. Each holder fills in the description, title and
 * icon. The coming-soon label is shown only for beans flagged that way.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.data.AgentBean
import com.drarivel.quotation.dictionary.databinding.ItemAgentBinding

/**
 * AgentBean数据实体类的适配器
 */
class AgentAdapter(
    context: Context, mItems: MutableList<AgentBean>, aOnTypeClickListener: (AgentBean, Int, Int, ViewBinding?) -> Unit
) : BaseAdapter<AgentBean>(context, mItems, aOnTypeClickListener) {
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<AgentBean, *> {
        return InnerHolder(
            ItemAgentBinding.inflate(inflater, parent, false)
        )
    }

    class InnerHolder(binding: ItemAgentBinding) : BaseViewHolder<AgentBean,ItemAgentBinding>(binding) {
        override fun bindData(obj: AgentBean, position: Int) {
            binding.apply {
                desc.text = obj.desc
                tvTitle.text = obj.title
                // isVisible switches between VISIBLE and GONE, so a recycled holder is reset
                // whichever way the flag goes.
                tvSoon.isVisible = obj.isComingSoon
                ivImg.setImageDrawable(SkinManager.getAdaptMipmap(obj.res, obj.iconName))
            }
        }
    }
}
