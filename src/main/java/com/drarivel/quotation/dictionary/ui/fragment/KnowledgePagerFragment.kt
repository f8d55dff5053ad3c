/*
 * Shows a paged list of KnowledgeBean items for one Type, either browsing or searching by a
 * keyword that arrives over EventBus. initView reads the arguments and wires the list and the
 * refresh layout. Browse mode loads page 1 at once, while search mode refreshes on each resume and
 * on each keyword event. Refresh and load-more request a page from KnowledgeModel. observeModel
 * appends each delivered page to the shared list, ends both refresh animations and leaves
 * load-more on only after a full page.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briralin.library.base.BaseModelFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.drarivel.quotation.dictionary.databinding.FragmentKnowledgePagerBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.entity.Type
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeActivity
import com.drarivel.quotation.dictionary.ui.adapter.KnowledgeAdapter
import com.drarivel.quotation.dictionary.vm.KnowledgeModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KnowledgePagerFragment : BaseModelFragment<KnowledgeModel, FragmentKnowledgePagerBinding>(),
    OnRefreshLoadMoreListener {

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_SEARCH = "search"

        fun newInstance(type: Type) = KnowledgePagerFragment().apply {
            val bundle : Bundle = Bundle()
            bundle.putSerializable(ARG_TYPE,type)
            arguments = bundle
        }

        /**
         * A null search leaves ARG_SEARCH unset, so initView reads it as false.
         */
        fun newInstance(type: Type, search: Boolean?) = KnowledgePagerFragment().apply {
            val bundle : Bundle = Bundle()
            bundle.putSerializable(ARG_TYPE,type)
            if (search != null) {
                bundle.putBoolean(ARG_SEARCH,search)
            }
            arguments = bundle
        }
    }

    /**
     * Carries the search keyword; a null keyword means there is no search text yet.
     */
    class Event(var keyword: String? = null)

    private lateinit var type: Type
    /**
     * Cleared on every resume and set when a KnowledgeActivity.Event starts a reload, so such
     * events cause at most one reload per resume.
     */
    private var hasExecuted = false
    private var isSearch = false

    /**
     * Page size, which is also the full-page test that decides whether load-more stays enabled.
     */
    private val size = 20
    /**
     * One-based page number: onRefresh resets it to 1 and onLoadMore increments it before
     * requesting.
     */
    private var current = 1
    private val list = mutableListOf<KnowledgeBean>()
    private val adapter = KnowledgeAdapter()
    private var keyword: String? = null

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // A missing or non-Type argument falls back to Type.ALL.
        type = (arguments?.getSerializable(ARG_TYPE) as? Type) ?: Type.ALL
        isSearch = (arguments?.getBoolean(ARG_SEARCH,false)) ?: false
        setupRecyclerView()
        // Search mode skips the initial load and waits for onResume or a keyword event instead.
        if (!isSearch) {
            onRefresh(binding.smartRefresh)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.smartRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun observeModel() {
        viewModel.knowledgeData.observe(this) {
            binding.smartRefresh.finishRefresh()
            binding.smartRefresh.finishLoadMore()
            // For example, a page of 20 items keeps load-more on, while a page of 13 turns it off.
            binding.smartRefresh.setEnableLoadMore(it.size == size)
            // Pages accumulate here, because only onRefresh and the no-keyword branches clear the
            // list.
            list.addAll(it)
            adapter.submitList(list)
        }
    }

    /**
     * Ensures the empty-view observer is registered on the adapter only once.
     */
    private var isRegister = false

    // Shows the empty view whenever the adapter holds no items.
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            binding.noDataView.isVisible = adapter.itemCount == 0
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            binding.noDataView.isVisible = adapter.itemCount == 0
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            binding.noDataView.isVisible = adapter.itemCount == 0
        }
    }
    override fun onResume() {
        super.onResume()
        // Re-arms the one-time reload triggered by KnowledgeActivity.Event.
        hasExecuted = false
        if (isSearch) {
            onRefresh(binding.smartRefresh)
        }
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        list.clear()
        // With no keyword, this ends the refresh and shows the cleared list, but the search
        // request below still runs with the null keyword.
        if (isSearch && keyword == null) {
            refreshLayout.finishRefresh()
            adapter.submitList(list)
        }
        // The observer is attached on the first refresh, so the empty view starts tracking the
        // adapter from then on.
        if (!isRegister) {
            isRegister = true
            adapter.registerAdapterDataObserver(adapterDataObserver)
        }
        current = 1
        if (isSearch) {
            viewModel.searchWithDebounce(current, size, type.code,keyword)
        } else {
            viewModel.loadData(current, size, type.code, null)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With no keyword, load-more clears the list and returns without requesting a page or
        // advancing current.
        if (isSearch && keyword == null) {
            refreshLayout.finishLoadMore()
            list.clear()
            adapter.submitList(list)
            return
        }
        current++
        if (isSearch) {
            viewModel.searchWithDebounce(current, size, type.code,keyword)
        } else {
            viewModel.loadData(current, size, type.code, null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun fromEventbus(event: Event) {
        // Because the event is sticky, a keyword posted earlier is still delivered once this
        // fragment subscribes. If the fragment is not resumed, the stored keyword is used by the
        // refresh in onResume.
        keyword = event.keyword
        if (isSearch && isResumed) onRefresh(binding.smartRefresh)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fromEventbus(event: KnowledgeActivity.Event) {
        if (hasExecuted) {
            return
        }
        when (type) {
            Type.PERSONAL, Type.ORGANIZATION -> {
                hasExecuted = true
                this.lifecycleScope.launch {
                    // withResumed postpones the refresh until the lifecycle reaches RESUMED, so a
                    // tab in the background reloads when it is shown.
                    lifecycle.withResumed {
                        onRefresh(binding.smartRefresh)
                    }
                }
            }

            else -> {}
        }
    }
}
