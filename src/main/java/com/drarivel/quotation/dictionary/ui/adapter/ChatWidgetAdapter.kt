/*
 * Shows a list of strings as chat entries. Both a tap and a long press call the listener kept by
 * BaseAdapter and pass the string, its position and the binding. The third argument is -100000 for
 * a tap and -100001 for a long press, so the caller can tell the two apart.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.databinding.ItemChatWidgetRvItemBinding

class ChatWidgetAdapter(context: Context, mItems: MutableList<String>, aOnTypeClickListener: (String, Int, Int, ViewBinding?) -> Unit) :
    BaseAdapter<String>(context, mItems, aOnTypeClickListener){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String, *> {
        return InnerHolder(
            ItemChatWidgetRvItemBinding.inflate(inflater, parent, false)
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the one holder type, so onCreateViewHolder always receives 0.
        return 0
    }

    /**
     * The holder is inner so that it can reach the adapter's mOnTypeClickListener.
     */
    inner class InnerHolder(binding: ItemChatWidgetRvItemBinding): BaseViewHolder<String,ItemChatWidgetRvItemBinding>(binding){
        override fun bindData(obj: String, position: Int) {
            binding.tvContent.text = obj
            binding.tvContent.clickWithLimit {
                mOnTypeClickListener?.invoke(
                    obj, position, -100000, binding
                )
            }
            binding.tvContent.setOnLongClickListener {
                mOnTypeClickListener?.invoke(obj, position, -100001, binding)
                // Returning true consumes the long press, so a normal click does not also fire
                // after it.
                true
            }
        }
    }
}
