/*
 * Shows a hot-topic card by reading the RecommendCardItem that newInstance parcels in and feeding
 * its data list to a TodayRecommendAdapter. The show-more button opens HotRecommendActivity. With
 * NoViewModel, observeModel and onReceivedStateEvent have nothing to do.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.base.BaseModelFragment
import com.drarivel.quotation.dictionary.databinding.FragmentCardType2Binding
import com.drarivel.quotation.dictionary.entity.RecommendCardItem
import com.drarivel.quotation.dictionary.ui.activity.HotRecommendActivity
import com.drarivel.quotation.dictionary.ui.adapter.TodayRecommendAdapter
import com.drarivel.quotation.dictionary.ui.manager.NoScrollLinearLayoutManager

class CardType2Fragment : BaseModelFragment<NoViewModel, FragmentCardType2Binding>() {

    private var cardItem: RecommendCardItem? = null

    companion object {
        /**
         * 类型二：热点大家说
         */
        @JvmStatic
        fun newInstance(cardItem: RecommendCardItem) = CardType2Fragment().apply {
            // The key "cardItem" must match the key read in initView.
            arguments = Bundle().apply {
                putParcelable("cardItem", cardItem)
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // 获取传递的参数数据
        arguments?.let {
            cardItem = it.getParcelable("cardItem")
        }

        // 初始化RecyclerView和适配器
        val recycleView = binding.recyclerRecommendToday
        recycleView.layoutManager = NoScrollLinearLayoutManager(requireContext())
        // No adapter is attached when cardItem is null or its data list is empty, which leaves the
        // list blank.
        cardItem?.let {
            if (it.data.isNotEmpty()) {
                val adapter = TodayRecommendAdapter()
                recycleView.adapter = adapter
                adapter.submitList(it.data)
            }
        }
        binding.llBtnShowMore.setOnClickListener {
            // The intent carries no extras, so the activity receives nothing from this card.
            val intent = Intent(requireActivity(), HotRecommendActivity::class.java)
            requireActivity().startActivity(intent)
        }
    }

    override fun observeModel() {
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }
}
