/*
 * Lists plain strings as tappable hot-word rows on top of the shared BaseAdapter, which holds the
 * items and the type-click listener passed in. Every position uses one view type, and each holder
 * binds its string into tvContent. Taps and long presses both go to the same listener, told apart
 * only by the type code they pass.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.databinding.ItemChatHotWordBinding

class HotWordsAdapter(
    context: Context,
    mItems: MutableList<String>,
    aOnTypeClickListener: (t: String, pos: Int, typeItem: Int, binding: ViewBinding) -> Unit
) : BaseAdapter<String>(context, mItems, aOnTypeClickListener) {

    companion object {
        const val CLICK_ITEM = 1001 // 点击条目
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String, ItemChatHotWordBinding> {
        val vb = ItemChatHotWordBinding.inflate(inflater, parent, false)
        return InnerHolder(vb)
    }

    inner class InnerHolder(binding: ItemChatHotWordBinding) :
        BaseViewHolder<String, ItemChatHotWordBinding>(binding) {
        override fun bindData(obj: String, position: Int) {
            binding.tvContent.text = obj
            binding.tvContent.clickWithLimit{
                mOnTypeClickListener?.invoke(obj, position, CLICK_ITEM, binding)
            }
            // 长按
            binding.tvContent.setOnLongClickListener {
                // Long presses report the literal -100001 rather than a companion constant, and
                // returning true consumes the event so no ordinary click follows the press.
                mOnTypeClickListener?.invoke(obj, position, -100001, binding)
                return@setOnLongClickListener true
            }
        }
    }

}
