/*
 * Hosts the learning-map view, loads pages of mind-map data through XxdtModel and routes the
 * view's clicks back into the model. initView registers a back-press callback, wires the refresh,
 * child and list-item clicks to model calls and requests the first page. observeModel pushes each
 * result back into the view or opens a MindMapDialog with item details. pageMindMap and totalPages
 * are shared between the refresh click and the page observer, which lets refresh cycle through the
 * pages. Both typed text and final voice input from the chat input listener end in search.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.briralin.library.base.BaseModelFragment
import com.briralin.library.ext.xloge
import com.drarivel.quotation.dictionary.databinding.FragmentXxdtBinding
import com.drarivel.quotation.dictionary.entity.EntriesFieldsGet
import com.drarivel.quotation.dictionary.entity.MindMapEntity
import com.drarivel.quotation.dictionary.entity.MindMapItem
import com.drarivel.quotation.dictionary.ui.dialog.MindMapDialog
import com.drarivel.quotation.dictionary.ui.view.ChatInputAndMoreActionsView
import com.drarivel.quotation.dictionary.ui.view.learning.CommonLearningMaps
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.XxdtModel
import com.drarivel.quotation.dictionary.xunfei.model.AsrResult

/**
 * 学习地图
 */
class XxdtFragment : BaseModelFragment<XxdtModel, FragmentXxdtBinding>(),
    ChatInputAndMoreActionsView.OnChatInputListener {

    /**
     * Overwritten by every loaded page, so the refresh click always wraps at the most recently
     * reported page count.
     */
    private var totalPages = 1

    private var pageMindMap = 1

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // 系统返回按键的处理
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The learning view may consume the press only while this fragment is resumed and
                // not hidden; callback returning true means it handled the press.
                val isShow = isResumed && !isHidden
                if (isShow) {
                    val isBack = binding.viewLearning.callback()
                    if (isBack) return
                }
                // The callback disables itself before forwarding, so the activity's onBackPressed
                // does not dispatch straight back into it; it is re-enabled for the next press.
                isEnabled = false
                requireActivity().onBackPressed()
                isEnabled = true
            }
        }

        // Registering with this fragment as the lifecycle owner ties the callback to the
        // fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)


        binding.viewLearning.clickRefresh = object : CommonLearningMaps.ClickRefresh {
            override fun clickParentRefresh() {
                // Cycles through the pages and wraps around: with totalPages 3, the pages go 1, 2,
                // 3, 1, and with one page the request stays at 1.
                pageMindMap = if (pageMindMap >= totalPages) 1 else (pageMindMap + 1)
                viewModel.apiMindMapQuery(pageMindMap, true)
            }

            override fun clickChild(mindMapItem: MindMapItem, callBack: (() -> Unit)?) {
                viewModel.apiTreesSubtreeGet(mindMapItem, false, callBack)
            }

            override fun clickRecyclerViewItem(mindMapItem: MindMapItem) {
                viewModel.apiEntriesFieldsGet(mindMapItem)
            }
        }

        // The first load asks for page 1 and passes false, whereas refresh clicks pass true.
        viewModel.apiMindMapQuery(pageMindMap, false)
    }

    override fun observeModel() {
        viewModel.apply {
            mindMapItemLiveData.observe(this@XxdtFragment) {
                val first: MindMapEntity = it.first
                val isRefresh = it.second
                // A page without items leaves the view unchanged but still updates totalPages,
                // which falls back to 1 when the count is missing.
                first.items?.apply {
                    xloge(first.items.toString())
                    binding.viewLearning.setMindMapItem(this, isRefresh)
                }
                totalPages = first.totalPages ?: 1
            }

            // 子网观察
            mindMapChildItemLiveData.observe(this@XxdtFragment) {
                val first = it.first
                val second = it.second
                val thirdId = it.third
                xloge("$thirdId$first")
                // Every child item is flagged for a white background before it reaches the view.
                first.forEach {
                    it.isWhiteBackground = true
                }
                binding.viewLearning.setMindMapChildItem(first, second, thirdId)
            }

            recyclerItemLiveData.observe(this@XxdtFragment) {
                xloge(it.toString())
                // Each item-detail result opens a new MindMapDialog.
                showMindMapDialog(it)
            }
        }
    }

    private fun showMindMapDialog(data: Pair<String, EntriesFieldsGet>) {
        val mindMapDialog = MindMapDialog(requireContext())
        mindMapDialog.setMindMapItem(data)
        mindMapDialog.show()
    }

    private fun search(txt: String) {
        // search only logs the text and shows a fixed long toast; no query is made.
        xloge(txt)
        ToastUtil.showLong("敬请期待")
    }

    /**
     * 工具栏发送文字引起的搜索
     */
    override fun onSendText(text: String) {
        search(text)
    }

    /**
     * 语音输入引起的搜索
     * - [isFinal] true 语音已经结束，false 语音还在识别
     */
    override fun onVoiceInputSecdText(text: AsrResult) {
        // Partial results are ignored, so only the finished recognition text reaches search.
        if (text.isFinal) {
            search(text.resultText)
        }
    }

    override fun onVoiceModeChanged(isVoiceMode: Boolean) {
    }

    override fun onMediaDialog(isExpand: Boolean) {
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

    override fun onStopAns() {
    }

    companion object {
        @JvmStatic
        fun newInstance(): XxdtFragment {
            // The fragment is created without arguments.
            val fragment = XxdtFragment()
            return fragment
        }
    }

}
