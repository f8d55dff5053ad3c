/*
 * Binds one home-feed card whose content depends on the item's runtime type. A HotWordsBean
 * becomes centred, wrapping word chips, and a SelectedListResponse becomes a vertical list with a
 * View all link. Each bind builds a fresh child adapter from the item's strings and sends the
 * child's clicks upward through mOnTypeClickListener, turning the child's own codes into
 * HomeAdapter codes. The speak button shows the item's isPlaying flag. When tapped, it stores the
 * joined text on the item before reporting CLICK_SPEAK. An item of any other type leaves the views
 * as they were.
 */
package com.drarivel.quotation.dictionary.ui.adapter.holder

import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.briralin.library.utils.TimeUtil
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.drarivel.quotation.dictionary.databinding.ItemHomeChatWidgetBinding
import com.drarivel.quotation.dictionary.entity.HotWordsBean
import com.drarivel.quotation.dictionary.entity.SelectedListResponse
import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean
import com.drarivel.quotation.dictionary.ui.adapter.ChatWidgetAdapter
import com.drarivel.quotation.dictionary.ui.adapter.HotWordsAdapter

class ChatWidgetHolder(binding: ItemHomeChatWidgetBinding) :
    BaseViewHolder<HomeBaseBean, ItemHomeChatWidgetBinding>(binding) {
    override fun bindData(obj: HomeBaseBean, position: Int) {
        if (obj is HotWordsBean) {
            binding.tvTitle.text = obj.tag
            // The time shown is the clock at bind time, not a value from the item, so it changes
            // whenever the card is rebound.
            binding.tvTime.text = TimeUtil.getCurrentTimeStr()
            var hotList = obj.contentList.map {
                it.hotWord
            }
            var strList=ArrayList(hotList)
            val hotWordsAdapter = HotWordsAdapter(binding.root.context, strList,
                aOnTypeClickListener = { bean, childPosition, type, binding ->
                    if (type==1001){
                        // The child adapter's 1001 goes upward as CLICK_HOT_WORD with the chip's own
                        // position. Every other type goes upward with the card's position.
                        mOnTypeClickListener?.invoke(obj, childPosition, HomeAdapter.CLICK_HOT_WORD, this@ChatWidgetHolder.binding)

                    }else{
                        // The bean passed by the child is dropped; in both branches the listener
                        // receives the whole card item obj.
                        mOnTypeClickListener?.invoke(obj, position, type, this@ChatWidgetHolder.binding)
                    }
                }
            )
            binding.rvContent.layoutManager = FlexboxLayoutManager(binding.root.context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.CENTER
                alignItems = AlignItems.FLEX_START
            }
            binding.rvContent.adapter = hotWordsAdapter
            val itemDecoration = LinearSpaceItemDecorationUtil(6, 3)
            // The decoration is added only when none exists yet; holders are reused, so adding it
            // on every bind would stack the spacing.
            if (binding.rvContent.itemDecorationCount == 0) {
                binding.rvContent.addItemDecoration(itemDecoration)
            }

            // Hidden explicitly because a recycled holder may still show the link from an earlier
            // SelectedListResponse bind.
            binding.tvViewAll.visibility = View.GONE
            val speakStr=hotList.joinToString(",")
            // The speaking icon follows the item's isPlaying flag, so the state survives recycling
            // as long as the caller updates the item and rebinds.
            binding.ttsSpeakView.setSpeakingState(obj.isPlaying)
            binding.ttsSpeakView.clickWithLimit {
                // The text to speak is stored on the item only at tap time. The listener then gets
                // CLICK_SPEAK. For example, ["A","B"] gives "A,B".
                obj.speakStr=speakStr
                mOnTypeClickListener?.invoke(obj, position, HomeAdapter.CLICK_SPEAK, this@ChatWidgetHolder.binding)
            }
            return
        }
        if (obj is SelectedListResponse) {
            binding.tvTitle.text = obj.tag
            binding.tvTime.text = TimeUtil.getCurrentTimeStr()

            // Each datasource entry contributes its showTitle. The same list feeds both the child
            // adapter and the spoken text, so they share one order.
            var contentList=obj.datasource.map {
                it.showTitle
            }
            var strList=ArrayList(contentList)
            val hotWordsAdapter = ChatWidgetAdapter(binding.root.context,strList,
                aOnTypeClickListener = { bean, childPosition, type, binding ->
                    if (type==-100000){
                        // The child adapter's -100000 goes upward as CLICK_SELECT_CAREFULLY with the child's
                        // position. Other types keep the card's position.
                        mOnTypeClickListener?.invoke(obj, childPosition, HomeAdapter.CLICK_SELECT_CAREFULLY, this@ChatWidgetHolder.binding)

                    }else{
                        mOnTypeClickListener?.invoke(obj, position, type, this@ChatWidgetHolder.binding)
                    }
                }
            )
            // Setting a LinearLayoutManager replaces the flexbox one if this holder last showed
            // hot words.
            binding.rvContent.layoutManager = LinearLayoutManager(binding.root.context)
            binding.rvContent.adapter = hotWordsAdapter
            val itemDecoration = LinearSpaceItemDecorationUtil(5, 0)
            if (binding.rvContent.itemDecorationCount == 0) {
                binding.rvContent.addItemDecoration(itemDecoration)
            }
            // Made visible explicitly because a holder reused from a hot-words bind would still
            // have it hidden.
            binding.tvViewAll.visibility = View.VISIBLE
            binding.tvViewAll.clickWithLimit {
                mOnTypeClickListener?.invoke(obj, position, HomeAdapter.CLICK_CURRENT_EVENT, binding)
            }
            val speakStr=contentList.joinToString(",")
            binding.ttsSpeakView.setSpeakingState(obj.isPlaying)
            binding.ttsSpeakView.clickWithLimit {
                obj.speakStr=speakStr
                mOnTypeClickListener?.invoke(obj, position, HomeAdapter.CLICK_SPEAK, this@ChatWidgetHolder.binding)
            }
        }

    }
}
