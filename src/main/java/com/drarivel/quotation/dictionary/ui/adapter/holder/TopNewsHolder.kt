package com.drarivel.quotation.dictionary.ui.adapter.holder

import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.briralin.library.utils.TimeUtil
import com.drarivel.quotation.dictionary.databinding.ItemHomeTopNewsBinding
import com.drarivel.quotation.dictionary.entity.TopNewsClickEvent
import com.drarivel.quotation.dictionary.entity.TopNewsResponse
import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean
import com.drarivel.quotation.dictionary.ui.adapter.TopNewsHomeAdapter

class TopNewsHolder(binding: ItemHomeTopNewsBinding) :
    BaseViewHolder<HomeBaseBean, ItemHomeTopNewsBinding>(binding) {

    override fun bindData(bean: HomeBaseBean, position: Int) {
        // Any other bean type leaves the views as they were, so only top-news cards are ever
        // filled here.
        if (bean !is TopNewsResponse) return
        val response = bean
        binding.tvTitle.text = response.tag
        binding.tvTime.text = TimeUtil.getCurrentTimeStr()
        // Shows at most the first ten items, and a null title shows as an empty line.
        val list: MutableList<String> = response.data?.take(10)?.map { it.title ?: "" }?.toMutableList() ?: mutableListOf()
        val adapter = TopNewsHomeAdapter(binding.root.context, list) { data, index, viewType, b ->
            // -100000: a news title in the list was clicked
            if (viewType == -100000) {
                // A title click is reported as type CLICK_TOP_NEWS, carrying the tapped index so the
                // listener can tell which item was chosen.
                val pos = TopNewsClickEvent(response.tag ?: "", index, response)
                mOnTypeClickListener?.invoke(pos, position, HomeAdapter.CLICK_TOP_NEWS, binding)
            } else {
                mOnTypeClickListener?.invoke(response, position, viewType, binding)
            }
        }
        binding.rvContent.layoutManager = LinearLayoutManager(binding.root.context)
        binding.rvContent.adapter = adapter
        val space = LinearSpaceItemDecorationUtil(5, 0, false, false)
        // Holders are rebound, so the spacing is added only once to keep gaps from stacking on
        // each bind.
        if (binding.rvContent.itemDecorationCount == 0) {
            binding.rvContent.addItemDecoration(space)
        }
        binding.tvViewAll.isVisible = true
        binding.tvViewAll.clickWithLimit {
            // Index -1 marks "view all" rather than a single item, under the same type CLICK_TOP_NEWS.
            val pos = TopNewsClickEvent(response.tag ?: "", -1, response)
            mOnTypeClickListener?.invoke(pos, position, HomeAdapter.CLICK_TOP_NEWS, binding)
        }
        // Each bind syncs the speaker icon with the bean's playing flag, and taps on it are
        // reported as type CLICK_SPEAK_TASK_LIST.
        binding.ttsSpeakView.setSpeakingState(bean.isPlaying)
        binding.ttsSpeakView.clickWithLimit {
            // 触发语音播放逻辑
            mOnTypeClickListener?.invoke(bean, position, HomeAdapter.CLICK_SPEAK_TASK_LIST, binding)
        }
    }
}
