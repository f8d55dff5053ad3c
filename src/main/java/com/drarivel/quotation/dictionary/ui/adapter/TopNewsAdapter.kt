/*
 * Binds news items into rows that show a title, a summary and a formatted source line. Taps go to
 * the listener handed to BaseAdapter, along with a type code that says which part of the row was
 * tapped. Each row also has a speak view that shows the item's playing state. onBindViewHolder
 * lets a refresh carrying PAYLOAD_REFRESH_TTS_STATE update only that view, while any other bind
 * goes through the base class.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemTopNewsBinding
import com.drarivel.quotation.dictionary.entity.NewsItem

class TopNewsAdapter(
    context: Context,
    mItems: MutableList<NewsItem>,
    onTypeClickListener: ((baseData: NewsItem, position: Int, type: Int, binding: ViewBinding) -> Unit)? = null
) : BaseAdapter<NewsItem>(
    context, mItems, onTypeClickListener
){
    companion object {
        /**
         * Payload value that onBindViewHolder recognizes in order to redraw only the speak view
         * instead of rebinding the whole row.
         */
        const val PAYLOAD_REFRESH_TTS_STATE = "PAYLOAD_REFRESH_TTS_STATE"
        /**
         * Type codes passed to the listener: CLICK_ITEM_SOURCE for the source line, and
         * CLICK_ITEM_CONTENT for both the title and the summary.
         */
        const val CLICK_ITEM_SOURCE = 1001
        const val CLICK_ITEM_CONTENT = 1002
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemTopNewsBinding = ItemTopNewsBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<NewsItem, *>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is compared, so a batch whose first entry is some other payload
        // falls through to the full bind. The early return skips resetting the texts and click
        // handlers.
        if (payloads.isNotEmpty() && payloads[0] == PAYLOAD_REFRESH_TTS_STATE) {
            val data = getItem(position) as NewsItem?

            if (holder is ViewHolder) {
                val binding = holder.binding
                if(binding != null){
                    // A null item or a null isPlaying is shown as not speaking.
                    binding?.ttsSpeakView?.setSpeakingState(data?.isPlaying ?: false)
                }
            }
            return
        }

        // 否则走父类的全量刷新逻辑
        super.onBindViewHolder(holder, position, payloads)
    }

    class ViewHolder(binding: ItemTopNewsBinding) : BaseViewHolder<NewsItem, ItemTopNewsBinding>(binding) {
        override fun bindData(
            item: NewsItem,
            position: Int
        ) {
            binding.tvTitle.setText(item.title)
            binding.tvContent.setText(item.summary)
            // The string resource is used as a format pattern, with referCount as its only
            // argument.
            binding.tvSource.setText(
                String.format(binding.root.context.getString(R.string.str_top_news_res), item.referCount)
            )
            binding.tvContent.clickWithLimit {
                mOnTypeClickListener?.invoke(item, position, CLICK_ITEM_CONTENT, binding)
            }
            binding.tvTitle.clickWithLimit {
                mOnTypeClickListener?.invoke(item, position, CLICK_ITEM_CONTENT, binding)
            }
            binding.tvSource.clickWithLimit {
                mOnTypeClickListener?.invoke(item, position, CLICK_ITEM_SOURCE, binding)
            }


            binding.ttsSpeakView.setSpeakingState(item.isPlaying ?: false)
            // speakStr is filled from recordText before the callback so the listener receives the
            // text to read; the type passed for this view is 2011.
            binding.ttsSpeakView.clickWithLimit{
                item.speakStr = item.recordText
                mOnTypeClickListener?.invoke(item, position, 2011, binding)

            }
        }
    }
}
