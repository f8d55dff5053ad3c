/*
 * Lists HotWordsReference entries, each showing its title, its site and a publish time formatted
 * by TimeUtil.getISODateTime. All rows share one view type. Tapping anywhere on a row sends the
 * entry, its position and CLICK_SOURCE to the listener kept by BaseAdapter, so the caller decides
 * what happens when a source is opened.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.TimeUtil
import com.drarivel.quotation.dictionary.databinding.AdapterHotWordSourceBinding
import com.drarivel.quotation.dictionary.entity.HotWordsReference

class HotWordsSourceAdapter(
    context: Context,
    mItems: MutableList<HotWordsReference>,
    aOnTypeClickListener: (t: HotWordsReference, pos: Int, typeItem: Int, binding: ViewBinding) -> Unit
) : BaseAdapter<HotWordsReference>(context, mItems, aOnTypeClickListener) {

    companion object {
        const val CLICK_SOURCE = 1004 // 点击来源
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<HotWordsReference, AdapterHotWordSourceBinding> {
        val vb = AdapterHotWordSourceBinding.inflate(inflater, parent, false)
        return InnerHolder(vb)
    }

    inner class InnerHolder(binding: AdapterHotWordSourceBinding) :
        BaseViewHolder<HotWordsReference, AdapterHotWordSourceBinding>(binding) {
        override fun bindData(obj: HotWordsReference, position: Int) {
            binding.tvContent.text = obj.title
            binding.tvSource.text = obj.site
            binding.tvTime.text = TimeUtil.getISODateTime(obj.publishTime)

            // The whole row is the click target, not just the title; position is captured at bind
            // time, so it is the index the row had when it was last bound.
            binding.root.clickWithLimit{
                mOnTypeClickListener?.invoke(obj, position, CLICK_SOURCE, binding)
            }
        }
    }
}
