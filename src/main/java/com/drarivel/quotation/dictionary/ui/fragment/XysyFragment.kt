/*
 * Runs a two-step quotation check on text that comes from a tapped suggestion, typed input, voice
 * recognition or camera OCR. Before any request it shows a talk list; once input arrives it
 * switches to a proofreading list built from askList. The first request returns an extracted quote
 * for the user to confirm. Confirming sends that quote to the second request, whose results are
 * shown as a summary line plus one section per match. Each reply takes the place of the loading
 * row that showLoading appended at the end of askList, so a request must always be paired with
 * that trailing placeholder.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.library.base.BaseModelFragment
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.xloge
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.FragmentXysyBinding
import com.drarivel.quotation.dictionary.entity.AiCheckZhResponse
import com.drarivel.quotation.dictionary.entity.ContentItem
import com.drarivel.quotation.dictionary.entity.ProofreadingMultiItemEntity
import com.drarivel.quotation.dictionary.filesPicker.OCRHelper
import com.drarivel.quotation.dictionary.filesPicker.OnOCRResultListener
import com.drarivel.quotation.dictionary.ui.activity.SpecialModeActivity
import com.drarivel.quotation.dictionary.ui.adapter.ProofreadingMultiListAdapter
import com.drarivel.quotation.dictionary.ui.adapter.XiyuTalkAdapter
import com.drarivel.quotation.dictionary.ui.view.ChatInputAndMoreActionsView
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.ProofreadingModel
import com.drarivel.quotation.dictionary.xunfei.model.AsrResult

class XysyFragment : BaseModelFragment<ProofreadingModel, FragmentXysyBinding>(),
    ChatInputAndMoreActionsView.OnChatInputListener, OnOCRResultListener {

    companion object {
        @JvmStatic
        fun newInstance(): XysyFragment = XysyFragment()
    }

    private val mTalkAdapter: XiyuTalkAdapter by lazy {
        XiyuTalkAdapter()
    }
    private lateinit var multiListAdapter: ProofreadingMultiListAdapter
    /**
     * Holds the rows of the proofreading conversation in display order; every change is pushed to
     * multiListAdapter as a fresh copy via toList(), so the adapter never holds this mutable list
     * itself.
     */
    private val askList = mutableListOf<ProofreadingMultiItemEntity>()
    private var contentConfirm = ""

    /**
     * 获取宿主 SpecialModeActivity 中的聊天输入视图
     */
    private val chatInput: ChatInputAndMoreActionsView?
        get() = (activity as? SpecialModeActivity)?.getChatInput()

    private val ocrHelper: OCRHelper by lazy {
        OCRHelper.forFragment(this)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding.ivBack.clickWithLimit {
            (requireActivity() as SpecialModeActivity).finish()
        }
        binding.rcTalkRv.adapter = mTalkAdapter
        binding.rcTalkRv.layoutManager = LinearLayoutManager(context)
        // Tapping a talk entry starts a proofreading round with that entry's question text, just
        // as if the user had typed it.
        mTalkAdapter.setOnItemClickListener { adapter, view, i ->
            showProofreading(true)
            askForProofreadingFirst(mTalkAdapter.getItem(i).questionText)
        }
        multiListAdapter = ProofreadingMultiListAdapter(emptyList())
        binding.recyclerProofreading.layoutManager = LinearLayoutManager(context)
        binding.recyclerProofreading.adapter = multiListAdapter
        multiListAdapter.setOnConfirmButtonClickListener(object :
            ProofreadingMultiListAdapter.OnConfirmButtonClickListener {
            // Modify puts the extracted quote back into the host's input box for editing and greys
            // out the confirm row, without starting the second request.
            override fun onModifyClick(content: String, position: Int) {
                (requireActivity() as SpecialModeActivity).setInputText(content)
                val confirmItem =
                    askList.find { it is ProofreadingMultiItemEntity.TextConfirmItem }
                if (confirmItem is ProofreadingMultiItemEntity.TextConfirmItem) {
                    // 找到这个item在列表中的位置，并替换为一个“已处理”的新对象
                    val index = askList.indexOf(confirmItem)
                    if (index != -1) {
                        val updatedItem = confirmItem.copy(
                            isClickable = false // 确认和修改按钮置灰，不再可点
                        )
                        askList[index] = updatedItem
                        // 通知适配器数据已更新
                        multiListAdapter.submitList(askList.toList())
                    }
                }
            }

            // Sure greys out the same confirm row and then runs the second request on the
            // confirmed content, which also appends a fresh loading row.
            override fun onSureClick(content: String, position: Int) {
                val confirmItem =
                    askList.find { it is ProofreadingMultiItemEntity.TextConfirmItem }
                if (confirmItem is ProofreadingMultiItemEntity.TextConfirmItem) {
                    // 找到这个item在列表中的位置，并替换为一个“已处理”的新对象
                    val index = askList.indexOf(confirmItem)
                    if (index != -1) {
                        val updatedItem = confirmItem.copy(
                            isClickable = false // 按钮置灰，不再可点
                        )
                        askList[index] = updatedItem
                        // 通知适配器数据已更新
                        multiListAdapter.submitList(askList.toList())
                    }
                }
                continueProofreadingProcess(content)
            }
        })
    }

    override fun initData() {
        viewModel.getEveryOneTalk(3, 3)
    }

    /**
     * With isSend true the round starts from scratch: the list becomes just the question plus a
     * loading row. The voice path passes false because its question row and loading row already
     * exist.
     */
    private fun askForProofreadingFirst(question: String, isSend: Boolean = true) {
        if (isSend) {
            askList.clear()
            askList.add(ProofreadingMultiItemEntity.TextAskItem("t1", question))
            showLoading()
        }
        viewModel.getAskCoCfirmData(question)
    }

    private fun continueProofreadingProcess(content: String) {
        showLoading()
        viewModel.getAiCheckZh(content)
    }

    override fun observeModel() {
        viewModel.everyOneTalkLiveData.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                mTalkAdapter.submitList(list)
            }
        }
        // The quote is shown only when it is non-empty; otherwise nothing changes and the loading
        // row stays in place.
        viewModel.askCoCfirmData.observe(this) { it ->
            if (it != null && it.extracted_quote.length > 0) {
                // Drops the trailing loading row so the confirm row takes its place. For example,
                // [ask, loading] becomes [ask, confirm].
                askList.removeAt(askList.size - 1)
                contentConfirm = it.extracted_quote
                askList.add(ProofreadingMultiItemEntity.TextConfirmItem("t2", it.extracted_quote))
                multiListAdapter.submitList(askList.toList())
                scrollToLastOne()
            }
        }
        // Only the first response in the returned list is rendered.
        viewModel.aiCheckZhData.observe(this) { it ->
            if (it.isNotEmpty()) {
                val item = it.firstOrNull()
                if (item != null)
                    processAiCheckZhResponse(item)
            }
        }
    }

    /**
     * Any state event from the model, whatever its type or message, is shown as a no-data row in
     * place of the pending loading row.
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {
        showNoData()
    }


    private fun showNoData() {
        askList.removeAt(askList.size - 1)
        askList.add(ProofreadingMultiItemEntity.NoDataItem("无数据"))
        multiListAdapter.submitList(askList.toList())
        scrollToLastOne()
    }

    private fun showLoading() {
        askList.add(ProofreadingMultiItemEntity.LoadingItem(true))
        multiListAdapter.submitList(askList.toList())
        scrollToLastOne()
    }

    /**
     * Replaces the loading row with a count line and then appends one tree section per content
     * item, submitting and scrolling after each. For example, three items turn [ask, confirm,
     * loading] into [ask, confirm, "traced to 3 groups" line, t4, t4, t4]. An empty content list
     * falls back to the no-data row.
     */
    private fun processAiCheckZhResponse(aiCheckResponse: AiCheckZhResponse) {
        if (aiCheckResponse.content.isNotEmpty()) {
            askList.removeAt(askList.size - 1)
            askList.add(
                ProofreadingMultiItemEntity.TextStaticItem(
                    "t3",
                    "为你溯源到" + aiCheckResponse.content.size + "组结果"
                )
            )
            multiListAdapter.submitList(askList.toList())
            for (contentItem: ContentItem in aiCheckResponse.content) {
                askList.add(
                    ProofreadingMultiItemEntity.TreeSectionItem(
                        "t4", contentItem.offset, contentItem.raw_text, contentItem.full_hit_flag,
                        contentItem.hit_details, false
                    )
                )
                multiListAdapter.submitList(askList.toList())
                scrollToLastOne()
            }

        } else {
            showNoData()
        }
        scrollToLastOne()
    }

    private fun scrollToLastOne() {
        // Posting defers the scroll until the current work on the main thread has finished, and
        // askList.size is read only when the runnable runs, so the scroll targets the latest last
        // row.
        binding.recyclerProofreading.post {
            val layoutManager =
                binding.recyclerProofreading.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(askList.size - 1, 0)
        }
    }

    /**
     * The chat input view belongs to the host activity, so this fragment attaches itself and its
     * OCR helper each time it resumes and detaches the helper on pause.
     */
    override fun onResume() {
        super.onResume()

        // 设置Chat输入监听器
        chatInput?.setOnChatInputListener(this)

        // 设置 OCRHelper 到 ChatInputAndMoreActionsView
        chatInput?.setOCRHelper(ocrHelper)

        ocrHelper.setListener(this)
        // 设置入口类型
        ocrHelper.setEntryType(0)
    }

    override fun onPause() {
        super.onPause()
        chatInput?.clearOCRHelper()
    }

    override fun onStopAns() {
    }

    override fun onVoiceModeChanged(isVoiceMode: Boolean) {

    }


    private fun showProofreading(isShowProofreading: Boolean) {
        binding.rlTalkRecommend.visibility = if (isShowProofreading) View.GONE else View.VISIBLE
        binding.recyclerProofreading.visibility =
            if (isShowProofreading) View.VISIBLE else View.GONE
        binding.txtTopTitle.visibility = if (isShowProofreading) View.VISIBLE else View.GONE
    }

    override fun onSendText(text: String) {
        showProofreading(true)
        askForProofreadingFirst(text)
    }

    override fun onMediaDialog(isShowPopup: Boolean) {
    }

    /**
     * Partial results reset the list to an empty question row, keyed by the result timestamp, plus
     * a loading row. The final result fills in the matching row's question and continues the round
     * from there.
     */
    override fun onVoiceInputSecdText(voiceText: AsrResult) {
        showProofreading(true)
        if (voiceText.isFinal) {
            var changeIndex = -1
            for ((index, item) in askList.withIndex()) {
                if (item is ProofreadingMultiItemEntity.TextAskItem) {
                    // The row is found by comparing its id with the timestamp string, so a final
                    // result whose timestamp matches no row leaves the list untouched and starts
                    // no request.
                    if (item.id == voiceText.timestamp.toString()) {
                        item.question = voiceText.resultText
                        changeIndex = index
                    }
                }
            }
            // 开始 AI 校对流程
            if (changeIndex != -1) {
                // An empty final result clears the whole conversation and shows a toast instead of
                // sending a request.
                if (voiceText.isEmpty()) {
                    askList.clear()
                    multiListAdapter.submitList(askList.toList()) // 清空列表
                    ToastUtil.show(R.string.voice_send_text_empty)
                    return // 直接返回，不再处理后续 AI 校对流程
                }
                // The question is changed on the existing row object, so the adapter is told about
                // that position directly rather than relying on a new list submission.
                multiListAdapter.notifyItemChanged(changeIndex)
                askForProofreadingFirst(voiceText.resultText, false)
            }
        } else {
            askList.clear()
            askList.add(ProofreadingMultiItemEntity.TextAskItem(voiceText.timestamp.toString(), ""))
            showLoading()
        }
    }

    // === OnOCRResultListener 接口实现 ===
    override fun onOCRResult(texts: List<String>) {
        showProofreading(true)
        // Recognised text blocks are joined one per line, so ["a", "b"] is sent as "a\nb".
        askForProofreadingFirst(texts.joinToString("\n"))
    }

    override fun onOCRCancelled() {
        xloge("OCR cancelled")
    }

    /**
     * 打开相机
     */
    fun openCameraForPwcz() {
        ocrHelper.openCamera()
    }

    override fun onDestroyView() {
        // Releases the OCR helper before the view is torn down.
        ocrHelper.destroy()
        super.onDestroyView()
    }
}
