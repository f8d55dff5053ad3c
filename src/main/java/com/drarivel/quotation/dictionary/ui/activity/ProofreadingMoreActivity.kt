/*
 * Shows a paged, filterable and sortable list of search hits for a query passed in the intent,
 * loaded through ProofreadingModel. Every search-icon tap, filter toggle or sort choice resets
 * page to 1 and calls performSearch, which builds a getAiCheckSearch request from the edit text
 * and the filter flags. Load-more raises page instead. observeModel receives aiCheckZhMoreData
 * and, depending on page, either replaces or appends the adapter items. The page field is shared
 * by the request and response paths, so each response is read against whatever page value is
 * current when it arrives.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityProofreadingMoreBinding
import com.drarivel.quotation.dictionary.entity.HitDetail
import com.drarivel.quotation.dictionary.entity.SortType
import com.drarivel.quotation.dictionary.ui.adapter.ProofreadingTreeListAdapter
import com.drarivel.quotation.dictionary.ui.dialog.SortBottomSheetDialog
import com.drarivel.quotation.dictionary.vm.ProofreadingModel
import unnamed.StatusBarUtils

class ProofreadingMoreActivity :
    BaseModelActivity<ProofreadingModel, ActivityProofreadingMoreBinding>() {
    companion object {
        const val KEY_SEARCH_TEXT = "KEY_SEARCH_TEXT"
    }

    /**
     * Each filter flag flips on every click, and performSearch turns it into a request parameter.
     */
    private var filter1Selected = false
    private var filter2Selected = false  // 社内
    private var filter3Selected = false
    /**
     * Taken from each 200 response and passed to the adapter together with searchText. Until the
     * first response arrives it stays false.
     */
    private var fullHitFlag = false
    private val prooMoreAdadpter by lazy { ProofreadingTreeListAdapter() }
    private var searchText = ""
    /**
     * Starts at 1 and is replaced by the value chosen in SortBottomSheetDialog. The label text
     * comes from SortType.getDescription.
     */
    private var sortType = 1
    /**
     * Page 1 means a fresh list with the blocking loading dialog. Higher pages append to the list
     * and use the load-more footer.
     */
    private var page = 1

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setViewHeightAsStatusBar(binding.topBarView)
        binding.ivBack.clickWithLimit { finish() }
        binding.rvProoMore.layoutManager = LinearLayoutManager(this)
        binding.rvProoMore.adapter = prooMoreAdadpter
        binding.ivSearch.clickWithLimit {
            page = 1
            performSearch()
        }
        binding.tvFilter1.clickWithLimit {
            filter1Selected = !filter1Selected
            updateFilterStyle(binding.tvFilter1, filter1Selected)
            page = 1
            performSearch()
        }
        binding.tvFilter2.clickWithLimit {
            filter2Selected = !filter2Selected
            updateFilterStyle(binding.tvFilter2, filter2Selected)
            page = 1
            performSearch()
        }
        binding.tvFilter3.clickWithLimit {
            filter3Selected = !filter3Selected
            updateFilterStyle(binding.tvFilter3, filter3Selected)
            page = 1
            performSearch()
        }
        binding.llFilter4.clickWithLimit {
            SortBottomSheetDialog(sortType).apply {
                setOnSortChangeListener { newSortType ->
                    sortType = newSortType

                    binding.txtSortDp.text = SortType.getDescription(sortType)
                    page = 1
                    performSearch()
                }
            }.show(supportFragmentManager, "SortBottomSheetDialog")
        }
        // Pull-to-refresh is off, so only load-more changes the page. Every other path resets page
        // to 1.
        binding.refreshProo.setEnableRefresh(false)
        binding.refreshProo.setOnLoadMoreListener {
            // The increment happens before the request so it asks for the next page. observeModel
            // undoes it when that page comes back empty.
            page++
            performSearch()
        }
    }

    override fun initData() {
        // A missing extra becomes an empty string. Filling etSearch matters because performSearch
        // rereads the query from the field.
        searchText = intent.getStringExtra(KEY_SEARCH_TEXT) ?: ""
        if (searchText.isNotEmpty()) {
            binding.etSearch.setText(searchText)
            prooMoreAdadpter.setRawText(searchText, fullHitFlag)
        }
        // The first load runs even when the query is empty, with page still at 1.
        performSearch()
    }

    override fun observeModel() {
        // A page 1 request opened the loading dialog and later pages opened the footer, so only
        // the matching one is closed. A non-200 code changes nothing else.
        viewModel.aiCheckZhMoreData.observe(this) { response ->
            if (page == 1) {
                stopLoading()
            } else {
                binding.refreshProo.finishLoadMore()
            }
            if (response.code == 200) {
                fullHitFlag = response.full_hit_flag
                prooMoreAdadpter.setRawText(searchText, fullHitFlag)
                // A 200 response with an empty list clears the list and shows the no-data view on
                // page 1; on a later page it rolls the page back so the next load-more asks again.
                if (response.data.isNotEmpty()) {
                    showNoData(false)
                    updateRecyclerView(response.data)
                } else if (page == 1) {
                    updateRecyclerView(response.data)
                    showNoData(true)
                } else {
                    page--
                }
            }
        }
    }

    /**
     * 更新RecyclerView数据（区分刷新/加载更多）
     */
    private fun updateRecyclerView(data: List<HitDetail>) {
        // For example, with page 3 the new items are appended after the pages already shown.
        if (page == 1) {
            // 刷新：提交新列表
            prooMoreAdadpter.submitList(data)
        } else {
            // 加载更多：不清空原有数据
            prooMoreAdadpter.addAll(data)
        }
    }

    /**
     * Any state event closes both indicators and shows the no-data view. This hides the list even
     * when earlier pages had loaded.
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {
        stopLoading()
        showNoData(true)
        binding.refreshProo.finishLoadMore()
    }

    private fun showNoData(shoNoData: Boolean) {
        // The list and the no-data view are never visible at the same time.
        binding.refreshProo.visibility = if (shoNoData) View.GONE else View.VISIBLE
        binding.noData.root.visibility = if (shoNoData) View.VISIBLE else View.GONE
    }

    /**
     * The drawable and colour are resolved through SkinManager by resource id and resource name.
     */
    private fun updateFilterStyle(textView: TextView, selected: Boolean) {
        if (selected) {
            textView.background = SkinManager.getAdaptDrawable(
                R.drawable.bg_proo_selected,
                "bg_proo_selected"
            )
            textView.setTextColor(
                SkinManager.getAdaptColor(
                    R.color.txt_blue_normal,
                    "txt_blue_normal"
                )
            )
        } else {
            textView.background = SkinManager.getAdaptDrawable(
                R.drawable.bg_proo_unselected,
                "bg_proo_unselected"
            )
            textView.setTextColor(
                SkinManager.getAdaptColor(
                    R.color.txt_normal,
                    "txt_normal"
                )
            )
        }
    }

    /**
     * 处理搜索事件
     */
    private fun performSearch() {
        // The blocking dialog is shown only for page 1. Later pages rely on the load-more footer.
        if (page == 1) {
            startLoading("加载中")
        }
        // Storing the trimmed text keeps setRawText in the response handler in line with the query
        // that was sent.
        searchText = binding.etSearch.text.toString().trim()

        // Boolean filters are sent as 1 or 0. Filter 2 sends a fixed source string when on, or
        // null when off.
        val isOfficial = if (filter1Selected) 1 else 0
        val source = if (filter2Selected) "社内稿件" else null
        val isWriteText = if (filter3Selected) 1 else 0
        viewModel.getAiCheckSearch(
            searchText,
            sortType,
            isWriteText,
            isOfficial,
            source,
            page
        )
    }
}
