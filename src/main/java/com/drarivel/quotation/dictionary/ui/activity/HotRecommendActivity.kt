/*
 * Shows a paged list of hot recommendation cards: pull-to-refresh restarts at page 1, load-more
 * advances the page, and both ask the view model for 20 items of the current page. Results come
 * back through the view model's LiveData, where page 1 replaces the adapter contents and later
 * pages are appended. currentPage is shared between the listeners and the observer, and the
 * observer reads it to decide between replacing and appending.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.bislibrary.base.BaseModelActivity
import com.drarivel.quotation.dictionary.databinding.ActivityHotRecommendBinding
import com.drarivel.quotation.dictionary.entity.RecommendCardBean
import com.drarivel.quotation.dictionary.ui.adapter.TodayRecommendAdapter
import com.drarivel.quotation.dictionary.vm.DiscoverModel

/**
 * 描述：热推荐列表
 */

class HotRecommendActivity : BaseModelActivity<DiscoverModel, ActivityHotRecommendBinding>() {
    // 页码和单页请求数量
    private val pageSize = 20
    /**
     * Changed by the refresh and load-more listeners before each request and read by the observer
     * when the response arrives.
     */
    private var currentPage = 1
    // 热点文章列表
    private val hotTopicList: MutableList<RecommendCardBean> = mutableListOf()
    // Adapter
    private lateinit var adapter: TodayRecommendAdapter

    override fun initView(savedInstanceState: Bundle?) = binding.run {
        // 返回页面
        imgBtnBack.setOnClickListener {
            finish()
        }

        // 下拉刷新和加载
        refreshHotRecommend.setOnRefreshListener {
            currentPage = 1
            hotTopicList.clear()
            // 加载热门文章列表
            loadHotTopicList()
        }
        refreshHotRecommend.setOnLoadMoreListener {
            // The page advances before the request and is rolled back by the observer when the
            // response is null or empty.
            currentPage++
            // 加载热门文章列表
            loadHotTopicList()
        }
        // 初始化适配器列表
        recyclerRecommendHot.layoutManager = LinearLayoutManager(this@HotRecommendActivity)
        adapter = TodayRecommendAdapter()
        recyclerRecommendHot.adapter = adapter
    }

    override fun initData() {
        // 加载热门文章列表
        loadHotTopicList()
    }

    override fun observeModel() {
        viewModel.run {
            hotTopicListLiveData.observe(this@HotRecommendActivity) {
                if (it != null && it.data.isNotEmpty()) {
                    // Page 1 replaces the adapter's whole list, so a refresh drops cards from
                    // earlier pages; e.g. after pages 1 to 3 (60 cards), a refresh shows only the
                    // new 20.
                    if (currentPage == 1) {
                        hotTopicList.clear()
                        // 更新界面
                        adapter.submitList(it.data)
                    } else {
                        // 追加数据
                        hotTopicList.addAll(it.data)
                        // Appends after the cards already shown.
                        adapter.addAll(it.data)
                    }
                } else if (currentPage > 1) {
                    // Roll the page back so the next load-more requests it again.
                    currentPage--
                }
                // Runs on every response, with or without data, so whichever spinner started the
                // request is stopped.
                binding.refreshHotRecommend.finishRefresh().finishLoadMore()
            }
        }
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

    private fun loadHotTopicList() {
        // Page size goes first, then the page number.
        viewModel.getHotTopicList(pageSize, currentPage)
    }
}
