/*
 * Hosts one chat session's question-and-answer list. Typed text, final voice results and OCR text
 * all go through aiSearch, which appends an ask row and, in most cases, an answer placeholder,
 * then asks AnswerModel to stream a reply. Streamed states come back through StreamAnswerCallback
 * into refreshMarkdown, which finds the answer row by tRecordId and writes into it through its
 * bound AnswerHolder or offScreenHolder. mSession is shared mutable state: the stream writes the
 * session id into it, aiSearch sets its title, and loadSession and reSession overwrite it. Row
 * actions arrive as codes in the adapter callback, setMode switches between normal, share and
 * delete selection, and TtsManager playback is mirrored onto each item's isPlaying.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.blankj.utilcode.util.KeyboardUtils
import com.brilavo.wedialog.dialogs.CustomPopupWindow
import com.briralin.library.audio.AudioCompletionListener
import com.briralin.library.audio.TtsManager
import com.briralin.library.audio.TtsTextTask
import com.briralin.library.base.BaseModelFragment
import com.briralin.library.entity.SkinChangeEvent
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.xloge
import com.briralin.library.permission.XXPermissions
import com.briralin.library.utils.SkinManager
import com.briralin.library.utils.TimeUtil
import com.briralin.library.utils.TouchPositionManager
import com.google.gson.Gson
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.DialogHomeOptionBinding
import com.drarivel.quotation.dictionary.databinding.FragmentAnswerBinding
import com.drarivel.quotation.dictionary.databinding.ItemHomeAnswerBinding
import com.drarivel.quotation.dictionary.databinding.ItemHomeAskBinding
import com.drarivel.quotation.dictionary.databinding.ItemHomeChatWidgetBinding
import com.drarivel.quotation.dictionary.databinding.ItemHomePersonelBinding
import com.drarivel.quotation.dictionary.databinding.ItemHomeTopNewsBinding
import com.drarivel.quotation.dictionary.entity.AnsEvent
import com.drarivel.quotation.dictionary.entity.HotWordsBean
import com.drarivel.quotation.dictionary.entity.HotWordsDetail
import com.drarivel.quotation.dictionary.entity.PersonnelDynamic
import com.drarivel.quotation.dictionary.entity.PersonnelResponse
import com.drarivel.quotation.dictionary.entity.RecommendCardBean
import com.drarivel.quotation.dictionary.entity.ReferenceInfo
import com.drarivel.quotation.dictionary.entity.SelectedListResponse
import com.drarivel.quotation.dictionary.entity.TopNewsClickEvent
import com.drarivel.quotation.dictionary.entity.TopNewsResponse
import com.drarivel.quotation.dictionary.entity.qa.AnswerBean
import com.drarivel.quotation.dictionary.entity.qa.AskBean
import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean
import com.drarivel.quotation.dictionary.entity.qa.Session
import com.drarivel.quotation.dictionary.entity.qa.StreamAnswerState
import com.drarivel.quotation.dictionary.ext.buildQaList
import com.drarivel.quotation.dictionary.ext.byTagGetType
import com.drarivel.quotation.dictionary.ext.copyText
import com.drarivel.quotation.dictionary.ext.feedbackDialog
import com.drarivel.quotation.dictionary.ext.getAiDocByIndex
import com.drarivel.quotation.dictionary.ext.isOverTwoMinutes
import com.drarivel.quotation.dictionary.ext.referenceDialog
import com.drarivel.quotation.dictionary.filesPicker.OCRHelper
import com.drarivel.quotation.dictionary.filesPicker.OnOCRResultListener
import com.drarivel.quotation.dictionary.listener.StreamAnswerCallback
import com.drarivel.quotation.dictionary.share.entity.ShareContent
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeAnsActivity
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeChatAddActivity
import com.drarivel.quotation.dictionary.ui.activity.SelectedCarefullyActivity
import com.drarivel.quotation.dictionary.ui.activity.TopNewsActivity
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter.AnswerHolder
import com.drarivel.quotation.dictionary.ui.view.ChatInputAndMoreActionsView
import com.drarivel.quotation.dictionary.ui.view.selecttext.SelectTextHelper
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.AnswerModel
import com.drarivel.quotation.dictionary.xunfei.model.AsrResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 获取默认的session
 */
fun getDefaultSession() = Session("", "", "", 2)

/**
 * Implements the chat input, TTS completion and OCR listener interfaces itself, so it registers
 * itself as those listeners in initView and onViewCreated.
 */
class AnswerFragment : BaseModelFragment<AnswerModel, FragmentAnswerBinding>(),
    ChatInputAndMoreActionsView.OnChatInputListener,
    AudioCompletionListener,
    OnOCRResultListener {

    // ================================ 常量与伴生对象 ================================
    companion object {
        /** 默认类型 */
        const val DEFAULT_TYPE = -1
        /**
         * Arguments key for the tag that picks layout and behaviour: TAG_HOME, TAG_KNOWLEDGE or
         * TAG_XYQD. A missing value falls back to TAG_HOME (see mTag).
         */
        private const val ARG_TAG = "fragment_tag"
        const val TAG_HOME = "tag_home"
        const val TAG_KNOWLEDGE = "tag_knowledge"
        const val TAG_XYQD = "tag_xyqd"

        /** 模式：默认、分享、删除 */
        const val MODE_DEFAULT = 1001
        const val MODE_SHARE = 1002
        const val MODE_DELETE = 1003

        // 会话参数键
        const val KEY_SESSION = "tag_session"

        /**
         * Stores the tag and the Session, as a Serializable, in the arguments; mSession reads the
         * session back lazily on first use.
         */
        @JvmStatic
        fun newInstance(
            fragmentTag: String,
            session: Session = getDefaultSession()
        ) = AnswerFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TAG, fragmentTag)
                putSerializable(KEY_SESSION, session)
            }
        }
    }

    // ================================ 延迟初始化对象 ================================

    /** OCR 帮助类 */
    private val ocrHelper: OCRHelper by lazy {
        // Bound to this fragment. Its listener and entry type are set in initView, and it is
        // destroyed in onDestroyView.
        OCRHelper.forFragment(this)
    }

    /** 附加的输入框，与 chatInput 同步切换停止按钮 */
    var chatInputCopyView: ChatInputAndMoreActionsView? = null

    /** 会话信息 */
    private val mSession: Session by lazy {
        // Read once from the arguments. API 33 and later use the typed getSerializable overload;
        // older versions cast the result. A missing or mistyped value, or any exception, yields a
        // new getDefaultSession() instance. That single object is then mutated in place by
        // loadSession, reSession, aiSearch and the DataStart stream state.
        val args = arguments
        if (args != null) {
            val session = try {
                if (Build.VERSION.SDK_INT >= 33) {
                    args.getSerializable(KEY_SESSION, Session::class.java)
                } else {
                    args.getSerializable(KEY_SESSION) as? Session
                }
            } catch (e: Exception) {
                null
            }
            if (session != null) return@lazy session
        }
        val defaultSession = getDefaultSession()
        defaultSession
    }

    // Falls back to TAG_HOME when no tag argument was given, so a bare instance behaves as the
    // home chat.
    private val mTag: String by lazy { arguments?.getString(ARG_TAG) ?: TAG_HOME }

    /**
     * Takes the stream's updates for an answer row that is not bound (scrolled away, say): they
     * reach its item, which the row shows when it is bound again.
     */
    private val offScreenHolder: AnswerHolder by lazy {
        // Created lazily from the answer view type and reused for all off-screen updates. It needs
        // binding.rvHome, so it must not be touched before the view exists.
        mAdapter.createViewHolder(binding.rvHome, HomeAdapter.VIEWTYPE_ANSWER) as AnswerHolder
    }

    private val mAdapter: HomeAdapter by lazy {
        // One callback handles all row actions: viewModel is the clicked item, code selects the
        // action, and node is the row's binding. In several branches the second argument is used
        // as an index (adapter position, hot word, suggested question, or selected article) rather
        // than as a view type.
        HomeAdapter(requireActivity(), ArrayList()) { viewModel, viewType, code, node ->
            when (code) {
                //展示更多操作
                -100001 -> {
                    // Popup menu anchored on the row. For an AskBean the speak and select-text
                    // entries and their dividers are hidden, leaving delete, add-to-knowledge,
                    // share and copy.
                    val popupWindow = CustomPopupWindow.with(node.root, DialogHomeOptionBinding::inflate) {
                        if (viewModel is AskBean) {
                            it.tvSpeak.visibility = View.GONE
                            it.vSpeakLine.visibility = View.GONE
                            it.tvSelectTxt.visibility = View.GONE
                            it.vSelectLine.visibility = View.GONE
                        }
                        it.tvDelete.clickWithLimit {
                            setMode(MODE_DELETE)
                            dismiss()
                        }
                        it.tvAddKnowledge.clickWithLimit {
                            val intent = Intent(requireActivity(), KnowledgeChatAddActivity::class.java)
                            repoIdLauncher.launch(intent)
                            dismiss()
                        }
                        it.tvShare.clickWithLimit {
                            setMode(MODE_SHARE)
                            dismiss()
                        }
                        it.tvCopy.clickWithLimit {
                            if (viewModel is AnswerBean) {
                                copyText(requireActivity(), viewModel.ansStr)
                            } else if (viewModel is AskBean) {
                                copyText(requireActivity(), viewModel.askStr)
                            }
                            dismiss()
                        }
                        it.tvSpeak.clickWithLimit {
                            if (node is ItemHomeAnswerBinding) node.layoutOption.ttsSpeakView.performClick()
                            dismiss()
                        }
                        it.tvSelectTxt.clickWithLimit {
                            // Here the second argument is the row's adapter position. The popup is
                            // dismissed first; an ask row then only resets its text helper, while
                            // an answer row opens its selection view.
                            val viewHolder = binding.rvHome.findViewHolderForAdapterPosition(viewType)
                            dismiss()
                            when (viewHolder) {
                                is HomeAdapter.AskHolder -> {
                                    (viewHolder.binding as ItemHomeAskBinding).tvAsk.tag?.let { tag ->
                                        (tag as? SelectTextHelper)?.reset()
                                    }
                                }
                                is HomeAdapter.AnswerHolder -> {
                                    (viewHolder.binding as ItemHomeAnswerBinding).tvMd.tag?.let { tag ->
                                        (tag as? SelectTextHelper)?.showSelectView()
                                    }
                                }

                                else -> {}
                            }
                        }
                        // The speak entry shows the playing icon only when TtsManager's current
                        // play id is this item's tRecordId. Bounds are set because
                        // setCompoundDrawables does not size drawables itself.
                        val startDrawable = if (TtsManager.isCurrentPlayId(viewModel.tRecordId)) {
                            SkinManager.getAdaptMipmap(R.mipmap.ic_audio_playing, "ic_audio_playing")
                        } else {
                            SkinManager.getAdaptMipmap(R.mipmap.ic_home_speaker, "ic_home_speaker")
                        }?.apply {
                            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                        }
                        it.tvSpeak.setCompoundDrawables(startDrawable, null, null, null)
                    }.apply {
                        // Shows at the position stored on the item when there is one, otherwise at
                        // the last touch recorded by TouchPositionManager.
                        viewModel.pos?.let {
                            show(it.x, it.y)
                        } ?: run {
                            show(TouchPositionManager.getTouchX(), TouchPositionManager.getTouchY())
                        }
                    }
                }
                //停止播报
                -100000 -> {
                    // Stops only when this item is the current play id and audio is actually
                    // playing, so a stop tap on another row does not cut off unrelated speech.
                    if (TtsManager.isCurrentPlayId(viewModel.tRecordId) && TtsManager.isPlaying()) {
                        TtsManager.stop()
                    }
                }
                //热词卡片
                HomeAdapter.CLICK_HOT_WORD -> {
                    // The second argument indexes contentList to pick the tapped hot word. Each
                    // hot-rank entry becomes a ReferenceInfo with its third field left empty, and
                    // hotRank is the number of such entries (three entries give 3). A missing
                    // extraAttr means isShowVein is false.
                    val contentList = (viewModel as HotWordsBean).contentList
                    val hotWordsDetail = contentList[viewType] as HotWordsDetail
                    val simiId = hotWordsDetail.simiId
                    val simiUrl = hotWordsDetail.simiUrl
                    val hotWord = hotWordsDetail.hotWord
                    val summary = hotWordsDetail.summary
                    val hotRank = hotWordsDetail.hotRankInfoList.size
                    val createTime = hotWordsDetail.createTime
                    val hotRankInfoList = hotWordsDetail.hotRankInfoList
                    val hot = hotRankInfoList.map {
                        ReferenceInfo(
                            it.url,
                            it.publishTime,
                            "",
                            it.title,
                            it.site,
                            it.channel
                        )
                    }
                    val beanItem = RecommendCardBean(
                        simiId,
                        simiUrl,
                        hotWord,
                        summary,
                        hotRank,
                        createTime,
                        hot,
                        isShowVein = hotWordsDetail.extraAttr?.haveVein ?: false
                    )
                    HotWordDialogFragment.Builder(requireActivity()).setCardBean(beanItem).show()
                }

                HomeAdapter.CLICK_RETRY -> {
                    //热点话题提问
                    val answerBean = mAdapter.getAnsOfAsk(viewType)
                    // Re-asks the question tied to the row at this position through
                    // aiSearch(String), which resets mType and uses the current session.
                    aiSearch(answerBean)
                }
                //打开精选页
                HomeAdapter.CLICK_CURRENT_EVENT -> {
                    val intent = Intent(requireContext(), SelectedCarefullyActivity::class.java)
                    intent.putExtra("lastPlayRecordId", viewModel.tRecordId)
                    startActivity(intent, null)
                }
                //反馈
                HomeAdapter.CLICK_OPINION -> {
                    if (viewModel is AnswerBean) {
                        // Feedback toggles. An item already marked isOpinion is cleared by sending
                        // 0 with no text. Otherwise the dialog collects a reason and sends 1. The
                        // local flag and the row redraw happen only inside the callback passed to
                        // feedback. recordId must be non-null.
                        if (viewModel.isOpinion) {
                            this@AnswerFragment.viewModel.feedback(
                                viewModel.recordId!!,
                                0,
                                "",
                                ""
                            ) {
                                viewModel.isOpinion = false
                                mAdapter.updateItem(viewType, viewModel)
                            }
                        } else {
                            feedbackDialog(requireActivity()) { message, customMessage ->
                                this@AnswerFragment.viewModel.feedback(
                                    viewModel.recordId!!,
                                    if (viewModel.isOpinion) 0 else 1,
                                    message,
                                    customMessage
                                ) {
                                    viewModel.isOpinion = true
                                    mAdapter.updateItem(viewType, viewModel)
                                }
                            }

                        }
                    }
                }
                //点赞/取消赞
                HomeAdapter.CLICK_THUMB -> {
                    if (viewModel is AnswerBean) {
                        // Sends 0 to withdraw an existing thumb and 1 to add one. isThumb flips
                        // only inside the callback, after which the row at this position is
                        // redrawn.
                        this@AnswerFragment.viewModel.feedback(
                            viewModel.recordId!!,
                            if (viewModel.isThumb) 0 else 1,
                            "",
                            ""
                        ) {
                            viewModel.isThumb = !viewModel.isThumb
                            mAdapter.updateItem(viewType, viewModel)
                        }
                    }
                }
                //头条点击
                HomeAdapter.CLICK_TOP_NEWS -> {
                    TopNewsActivity.startAct(requireActivity(), viewModel as TopNewsClickEvent)
                }
                //打开参考来源
                HomeAdapter.CLICK_REFERENCE -> {
                    if (viewModel is AnswerBean) {
                        referenceDialog(requireActivity(), viewModel.docs) {
                            H5WebLauncher.launch(requireActivity(), it.url, "参考来源")
                        }
                    }
                }
                //复制
                HomeAdapter.CLICK_COPY -> {
                    if (viewModel is AnswerBean) {
                        copyText(requireActivity(), viewModel.ansStr)
                    }
                }
                //加入知识库
                HomeAdapter.CLICK_ZSK -> {
                    val intent = Intent(requireActivity(), KnowledgeChatAddActivity::class.java)
                    repoIdLauncher.launch(intent)
                }
                //人事热点换一批
                HomeAdapter.CLICK_PERSONEL -> {
                    this@AnswerFragment.viewModel.getPersonnelMoreList(viewType)
                }
                //大模型扬声器
                HomeAdapter.CLICK_SPEAK -> {
                    // Toggles on the item's isPlaying flag. When playing, all speech stops.
                    // Otherwise speakStr is spoken under the item's tRecordId, the flag is set,
                    // and the speaker view of the matching binding type switches to its speaking
                    // state.
                    if (viewModel.isPlaying) {
                        TtsManager.stop()
                    } else {
                        TtsManager.speak(viewModel.speakStr, viewModel.tRecordId ?: "")
                        viewModel.isPlaying = true

                        when (node) {
                            is ItemHomeAnswerBinding -> {
                                node.layoutOption.ttsSpeakView.setSpeakingState(true)
                            }

                            is ItemHomeChatWidgetBinding -> {
                                node.ttsSpeakView.setSpeakingState(true)
                            }

                            is ItemHomeTopNewsBinding -> {
                                node.ttsSpeakView.setSpeakingState(true)
                            }

                            is ItemHomePersonelBinding -> {
                                node.ttsSpeakView.setSpeakingState(true)
                            }
                        }
                    }
                }
                //多选-选择信息
                HomeAdapter.CLICK_SINGLE_DELETE -> {
                    // Enters delete mode and selects this answer in the same tap; items that are
                    // not answers are ignored.
                    if (viewModel is AnswerBean) {
                        setMode(MODE_DELETE)
                        mAdapter.toggleItemSelected(viewModel)
                    }
                }
                //多选-分享
                HomeAdapter.CLICK_SHARE -> {
                    // Unlike single delete, share mode accepts any item type.
                    setMode(MODE_SHARE)
                    mAdapter.toggleItemSelected(viewModel)
                }
                //推荐问AI查询
                HomeAdapter.CLICK_RECOMMEND -> {

                    val questions = (viewModel as AnswerBean).questions
                    // The second argument indexes the answer's suggested questions; questions must
                    // be non-null here.
                    aiSearch(questions!![viewType])
                }

                //定锚
                HomeAdapter.CLICK_PERSONEL_ITEM -> {
                    if (viewModel is PersonnelDynamic) {
                        H5WebLauncher.launch(requireActivity(), viewModel.source_url ?: "")
                    }
                }

                //答案底部 参考文档
                HomeAdapter.CLICK_LINK -> {
                    if (viewModel is AnswerBean) {
                        // getAiDocByIndex resolves the tapped citation index against docs; when it
                        // returns null, the tap does nothing.
                        val aiDocByIndex = getAiDocByIndex(viewModel.docs, viewType)
                        if (aiDocByIndex != null) {
                            H5WebLauncher.launch(
                                requireActivity(),
                                aiDocByIndex.url,
                                "参考来源"
                            )
                        }
                    }
                }
                //精选适读
                HomeAdapter.CLICK_SELECT_CAREFULLY -> {
                    if (viewModel is SelectedListResponse) {
                        // Opens the article only when publishUrlCommon is non-empty, passing the
                        // item itself as Parcelable data; otherwise a no-data toast is shown.
                        val selectedInHeartItem = viewModel.datasource[viewType]
                        if (selectedInHeartItem.publishUrlCommon.isNotEmpty()) {
                            H5WebLauncher.with(requireContext())
                                .title(getString(R.string.str_common_szjx))
                                .url(selectedInHeartItem.publishUrlCommon)
                                .showTitleBar(true)
                                .inType(1)
                                .showTitleBar(true)
                                .shareable(true)
                                .inType(1)
                                .data(selectedInHeartItem as Parcelable)
                                .launch()
                        } else {
                            ToastUtil.showLong(R.string.str_common_no_data)
                        }
                    }
                }
                //适读播报
                HomeAdapter.CLICK_SPEAK_TASK_LIST -> {
                    if (viewModel.isPlaying) {
                        TtsManager.stop()
                    } else if (viewModel is TopNewsResponse) {
                        // Queues each article of the response as a TtsTextTask (recordId,
                        // recordText) under the response's tRecordId; a null data list becomes an
                        // empty queue.
                        val ttsTextList = viewModel.data?.map {
                            TtsTextTask(it.recordId, it.recordText)
                        } ?: ArrayList()
                        TtsManager.addToQueue(ttsTextList, viewModel.tRecordId ?: "")
                        viewModel.isPlaying = true
                        when (node) {
                            is ItemHomeTopNewsBinding -> {
                                node.ttsSpeakView.setSpeakingState(true)
                            }
                        }
                    }
                }
            }
        }
    }

    // ================================ 基础属性 ================================

    private lateinit var repoIdLauncher: ActivityResultLauncher<Intent>

    // Bottom padding of rvHome in pixels. It is set per tag in initView and changed again by
    // setRvHomeBottomMargin.
    private var mBottomMargin = 0

    // Written only by setParentChatState, alongside notifying the parent.
    private var mIsChatMode = false

    // Deep-thinking flag set by setEnableThink and passed to non-knowledge searches; TAG_XYQD
    // forces deep mode regardless.
    private var mIsDeep = false

    // Padding for bottomLoading: dp_42 for the home and XYQD tags, and left at 0 for the knowledge
    // tag.
    private var mflAnswerForceBottomPadding = 0

    private fun adapterCurrentPos(): Int {
        // Index of the last item, or -1 when the list is empty; 5 items give 4.
        return mAdapter.mItems.size - 1
    }

    /**
     * 设置多选模式
     */
    fun setMode(mode: Int? = MODE_DEFAULT) {
        // Any mode other than MODE_DEFAULT, including null, turns on the adapter's edit mode. null
        // matches no branch, so the bars are left unchanged. The posted event always has type
        // MODE_DELETE, with a flag that is true only when leaving selection, whichever mode was
        // chosen.
        val multipleSelectMode = mode != MODE_DEFAULT
        mAdapter.isEditMode = multipleSelectMode
        when (mode) {
            MODE_DEFAULT -> {
                binding.ansTitle.hideDeleteStyle()
                binding.layoutBottom.rlBottom.visibility = View.GONE
            }
            MODE_SHARE -> {
                binding.ansTitle.showDeleteStyle()
                binding.layoutBottom.rlBottom.visibility = View.VISIBLE
                binding.layoutBottom.tvDelete.visibility = View.GONE
                binding.layoutBottom.shareView.visibility = View.VISIBLE
            }
            MODE_DELETE -> {
                binding.ansTitle.showDeleteStyle()
                binding.layoutBottom.rlBottom.visibility = View.VISIBLE
                binding.layoutBottom.tvDelete.visibility = View.VISIBLE
                binding.layoutBottom.shareView.visibility = View.GONE
            }
        }
        EventBus.getDefault()
            .post(AnsEvent(MODE_DELETE, !multipleSelectMode))
        // requireView runs immediately, so setMode needs a live view. After 100 ms, a HomeFragment
        // parent hides its hot-topic list while selecting and shows it again afterwards.
        requireView().postDelayed({
            (parentFragment as? HomeFragment)?.hotTopicsRvVisible(!multipleSelectMode)
        }, 100)

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Registered during view setup; both add-to-knowledge actions launch it. An OK result with
        // at least one repo id saves the adapter's messages as JSON of the form {"messages": ...}
        // under the session title, and a toast confirms.
        repoIdLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val repoIds = result.data?.getStringArrayListExtra("repoIds")
                    if (repoIds != null && repoIds.isNotEmpty()) {
                        val messages = HashMap<String, Any?>()
                        messages["messages"] = mAdapter.getSaveToKnowledgeMsg()
                        val json = Gson().toJson(messages)
                        viewModel.saveToKnowledge(repoIds, mSession.title, json) {
                            ToastUtil.show("已加入知识库")
                        }
                    }
                }
            }
        XXPermissions.with(this)
        TtsManager.initConnect()
        ocrHelper.setListener(this)
        ocrHelper.setEntryType(1)

        binding.rvHome.adapter = mAdapter
        binding.chatInput.setOnChatInputListener(this)
        binding.chatInput.setOCRHelper(ocrHelper)

        // Per-tag layout. Home gets dp_36 list padding and dp_42 loading padding. XYQD gets no
        // list padding, dp_42 loading padding, a hidden input bar, and XY title style 1 when the
        // session has a title or 2 when it does not. Knowledge gets dp_46 list padding. Any other
        // tag keeps zero for both.
        when {
            mTag == TAG_HOME -> {
                mBottomMargin =
                    resources.getDimension(R.dimen.dp_36).toInt()
                binding.ansTitle.showNormalStyle()
                mflAnswerForceBottomPadding =
                    resources.getDimension(R.dimen.dp_42).toInt()
            }

            mTag == TAG_XYQD -> {
                binding.ansTitle.showXyStyle(if (!TextUtils.isEmpty(mSession.title)) 1 else 2)
                mBottomMargin = 0
                mflAnswerForceBottomPadding =
                    resources.getDimension(R.dimen.dp_42).toInt()
                binding.chatInput.visibility = View.GONE
            }

            mTag == TAG_KNOWLEDGE -> {
                mBottomMargin =
                    resources.getDimension(R.dimen.dp_46).toInt()
                binding.ansTitle.showKnowledgeStyle()
            }
        }
        mAdapter.setTag(mTag)
        // 核心功能：加载会话记录
        viewModel.getRecordList(mSession.sessionId, TimeUtil.getNowDatetime())

        // An untitled session shows the default talk title.
        val showTitle = if (TextUtils.isEmpty(mSession.title)) {
            requireActivity().resources.getString(R.string.str_talk_title)
        } else mSession.title

        binding.ansTitle.setTitle(showTitle)
        binding.rvHome.setPadding(0, 0, 0, mBottomMargin)
        binding.bottomLoading.setPadding(mflAnswerForceBottomPadding)

        binding.ansTitle.setOnExitClickListener {
            exitChat()
        }
        if (mTag == TAG_KNOWLEDGE) {
            //显示添加与拍照按钮
            binding.chatInput.setAddAndCameraVisible(true)
        }
        binding.ansTitle.clickLoudspeaker {
            TtsManager.changeGlobalPlaySwitch()
        }
        binding.ansTitle.setOnHistoryClickListener {
            EventBus.getDefault()
                .post(AnsEvent(1002, false))
        }
        binding.ansTitle.setOnCanceDeletelListener {
            setMode(MODE_DEFAULT)
        }
        binding.layoutBottom.shareView.setItemClickListener(object :
            ShareRecyclerView.ItemClickListener {
            // All three share actions require a non-empty selection. Each builds a long image from
            // the selected messages; when it arrives, the fragment leaves share mode and hands
            // back shareH5 (copy, share to app) or shareUrl (image).
            override fun clickCopy(callback: ShareRecyclerView.CopyCallback) {
                if (isShare()) {
                    callback.showDialog()
                    viewModel.buildLongImage(true, mAdapter.getSelectedShareMsg())
                        .observe(viewLifecycleOwner) {
                            setMode(MODE_DEFAULT)
                            callback.onResult(it.shareH5)
                        }
                }
            }

            override fun clickImage(callback: ShareRecyclerView.ImageCallback) {
                if (isShare()) {
                    callback.showDialog()
                    viewModel.buildLongImage(true, mAdapter.getSelectedShareMsg())
                        .observe(viewLifecycleOwner) {
                            setMode(MODE_DEFAULT)
                            callback.onResult(it.shareUrl)
                        }
                }
            }

            override fun clickShareApp(callback: ShareRecyclerView.ShareAppCallback) {
                if (isShare()) {
                    callback.showDialog()
                    viewModel.buildLongImage(true, mAdapter.getSelectedShareMsg())
                        .observe(viewLifecycleOwner) {
                            setMode(MODE_DEFAULT)
                            callback.onResult(
                                ShareContent(
                                    it.shareH5,
                                    "和语典的对话",
                                    "点击查看内容"
                                )
                            )
                        }
                }
            }
        })

        // Every streamed state from the view model is routed into refreshMarkdown.
        viewModel.setCallback(object : StreamAnswerCallback {
            override fun onUpdate(state: StreamAnswerState) {
                refreshMarkdown(state)
            }
        })

        binding.layoutBottom.tvDelete.clickWithLimit {
            // Leaves delete mode before reading the selected ids. When the deletion emits, the
            // selected rows are removed and speech stops if it was playing one of the deleted
            // records.
            setMode(MODE_DEFAULT)
            val selectedRecordIds = mAdapter.getSelectedRecordIds()
            viewModel.deleteRecords(mSession.sessionId, selectedRecordIds)
                .observe(this) {
                    mAdapter.removeSelectedItems()
                    selectedRecordIds.forEach { id ->
                        if (TtsManager.isCurrentPlayId(id) && TtsManager.isPlaying()) {
                            TtsManager.stop()
                        }
                    }
                }
        }

        // 监听输入框的位置变化
        binding.chatInput.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val location = IntArray(2)
            // Screen y of the input bar. In the home tag it is passed to HomeFragment to translate
            // its list.
            v.getLocationOnScreen(location)
            val top = location[1]

            if (mTag == TAG_HOME) {
                (parentFragment as? HomeFragment)?.setRecyclerTranslate(top.toFloat())
            }
        }
        binding.bottomLoading.addBottomViewListener(binding.rvHome, mAdapter)
    }

    //加载历史记录
    fun loadSession(session: Session) {
        // Copies the id and title into the existing mSession rather than replacing it, because
        // mSession is a lazy val read throughout the fragment. Rows are cleared first;
        // recordListLiveData then rebuilds them in observeModel.
        mSession.sessionId = session.sessionId
        mSession.title = session.title
        binding.ansTitle.setTitle(session.title)
        mAdapter.setItems(ArrayList())
        viewModel.getRecordList(session.sessionId, TimeUtil.getNowDatetime())
    }

    /**
     * 重置会话
     */
    fun reSession() {
        // Clears the rows and blanks the session fields. The next aiSearch therefore sends a blank
        // session id and uses its message as the title.
        mAdapter.setItems(java.util.ArrayList())
        mSession.title = ""
        mSession.sessionId = ""

        val showTitle = requireActivity().resources.getString(R.string.str_talk_title)
        binding.ansTitle.setTitle(showTitle)
    }

    // 分享
    fun isShare(): Boolean = mAdapter.getSelectedShareMsg().isNotEmpty()

    /**
     * 刷新流式回复内容到Markdown视图
     * 处理回答状态更新和文档搜索状态，根据不同状态执行相应操作
     *
     * @param state 流式回答状态
     */
    fun refreshMarkdown(state: StreamAnswerState) {
        // 从RecyclerView找出对应recordId的item，
        val index: Int = mAdapter.findIndexFromEnd(state.tRecordId!!)
        // findIndexFromEnd matches the newest item with this tRecordId. If that item has no bound
        // AnswerHolder (for example, scrolled off screen), the update goes through offScreenHolder.
        if (index != -1) {
            // Index -1, meaning no item has this tRecordId, drops the state. Each branch writes
            // into the item at index through this holder, so answers that are off screen still
            // receive their data.
            val find: AnswerHolder =
                binding.rvHome.findViewHolderForAdapterPosition(index) as? AnswerHolder ?: offScreenHolder
            when (state) {
                is StreamAnswerState.DataStart -> {
                    // The session id reported by the stream becomes the current one, so follow-up
                    // questions continue it. When global auto-speech is on, streaming TTS starts
                    // and the item returned by updateRecordId is marked playing.
                    mSession.sessionId = state.sessionId
                    val bean = find.updateRecordId(index, state.recordId)
                    if (TtsManager.globalPlaySwitch) {
                        TtsManager.startStreamSpeak(state.tRecordId)
                        if (bean is AnswerBean) {
                            bean.isPlaying = true
                        }
                        (find.binding as ItemHomeAnswerBinding).layoutOption.ttsSpeakView.setSpeakingState(
                            true
                        )
                    }
                }

                is StreamAnswerState.DataDocs -> {
                    find.upDateDocs(index, state.docs)
                }

                is StreamAnswerState.DataThink -> {
                    find.updateThink(state.thinkStr)
                }

                is StreamAnswerState.DataUpdate -> {
                    // content goes to the Markdown view, while only chunk is fed to streaming
                    // speech.
                    find.updateMd(index, state.content)
                    TtsManager.streamSpeak(state.chunk)
                }

                is StreamAnswerState.DataCompleted -> {
                    xloge("Completed recordId ${state.tRecordId} xyqa ${state.xyqa} pos $index state.ansStr${state.ansStr}")
                    // Loading and the stop buttons are cleared only when the finished answer is
                    // the last item; completing an older answer leaves a newer one's loading in
                    // place.
                    if (index == adapterCurrentPos()) {
                        isShowLoading(false)
                    }
                    find.completeUpdate(index, state.ansStr, state.thinkStr, state.xyqa)
                    binding.rvHome.forceScrollToBottom()
                    TtsManager.streamFinish()
                }

                is StreamAnswerState.DataError -> {
                    // Errors are spoken, not rendered: the message goes to TtsManager under the
                    // answer's tRecordId.
                    TtsManager.speak(state.msg, state.tRecordId, false)
                }

                is StreamAnswerState.DataFollowQuery -> {
                    // Fetches suggested follow-ups for this ask/answer pair and shows them on the
                    // answer. DataFollowList instead carries the list directly and is skipped when
                    // it is empty.
                    viewModel.recomment(state.ask, state.ans).observe(viewLifecycleOwner) {
                        find.upDateRecommendQa(index, it.toMutableList())
                        binding.rvHome.forceScrollToBottom()
                    }
                }

                is StreamAnswerState.DataFollowList -> {
                    if (state.ask.isNotEmpty()) {
                        find.upDateRecommendQa(index, state.ask.toMutableList())
                        binding.rvHome.forceScrollToBottom()
                    }
                }
            }
        }
    }

    // 1002 为深度思考
    fun setEnableThink(type: Int) {
        // 1002 enables deep thinking; any other value disables it.
        this.mIsDeep = type == 1002
    }

    override fun observeModel() {
        // Each record list received enters chat mode, then replaces all rows with the result of
        // buildQaList.
        viewModel.recordListLiveData.observe(this) {
            enterChat()
            mAdapter.setItems(buildQaList(it))
        }
        viewModel.feedbackLiveData.observe(this) {
        }
        viewModel.personelLiveData.observe(this) {
            // Only non-empty personnel lists are added, as view type VIEWTYPE_PERSONEL, and may be read aloud.
            if (it != null && !it.list.isNullOrEmpty()) {
                it.tag = getString(R.string.str_common_rsdt)
                it.viewType = HomeAdapter.VIEWTYPE_PERSONEL
                // adapterAddItem also hides loading and scrolls toward the new card.
                adapterAddItem(it)
                autoSpeakHomeBean(it)
            }
        }
        viewModel.personelMoreLiveData.observe(this) {
            if (null != it) {
                try {
                    // The emitted value is used as an adapter position; any exception from the
                    // refresh is logged.
                    mAdapter.notifyItemChanged(it)
                } catch (e: Exception) {
                    xloge(e.message ?: "")
                }
            }
        }
    }

    fun autoSpeakHomeBean(homeBaseBean: HomeBaseBean) {
        //全局播报开关打开时自动播报
        if (TtsManager.globalPlaySwitch) {
            // isPlaying is set on any bean while auto-speech is on, but only a PersonnelResponse
            // is spoken: its titles joined by commas, so titles A and B become "A,B".
            homeBaseBean.isPlaying = true
            when (homeBaseBean) {
                is PersonnelResponse -> {
                    val speak = homeBaseBean.list.map { it.title }.joinToString(",")
                    TtsManager.speak(speak, homeBaseBean.tRecordId)

                }
            }
        }
    }

    override fun onSkinChange(event: SkinChangeEvent) {
        super.onSkinChange(event)
        mAdapter.notifyDataSetChanged()
    }
    // ================================ 业务方法 ================================

    // --- 输入监听 ---
    /** 发送文本消息 */
    override fun onSendText(text: String) {
        aiSearch(text)
    }

    /** 停止回答 */
    override fun onStopAns() {
        // Stops the stream first. Speech is stopped only when auto-speech is on and something is
        // playing.
        viewModel.stopCurrentAnswer()
        if (TtsManager.globalPlaySwitch && TtsManager.isPlaying()) {
            TtsManager.stop()
        }
    }

    /** 打开/关闭媒体对话框  */
    override fun onMediaDialog(isExpand: Boolean) {
        EventBus.getDefault().post(AnsEvent(1001, isExpand))
    }

    //语音转文字二次返回
    override fun onVoiceInputSecdText(text: AsrResult) {
        // Voice input arrives twice under one timestamp. A non-final result adds an AskBean
        // placeholder with empty askStr, keyed by text.timestamp, and the final result fills that
        // placeholder in.
        mType = DEFAULT_TYPE
        if (!text.isFinal) {
            enterChat()
            val bean = AskBean().apply {
                viewType = HomeAdapter.VIEWTYPE_ASK
                askStr = ""
                tRecordId = text.timestamp.toString()
            }
            setAskTimestamps(bean, mAdapter.mItems.size)
            adapterAddItem(bean)
        } else {
            var position = -1
            // The loop keeps the last matching AskBean. If none matches, the final result is
            // dropped without a search.
            mAdapter.mItems?.forEachIndexed { index, homeBaseBean ->
                if (homeBaseBean.tRecordId == text.timestamp.toString()) {
                    if (homeBaseBean is AskBean) {
                        homeBaseBean.askStr = text.resultText
                        position = index
                    }

                }
            }
            if (position != -1) {
                // An empty recognition removes the placeholder and shows a toast instead of
                // searching.
                if (text.isEmpty()) {
                    mAdapter.removeItem(position)
                    ToastUtil.show(R.string.voice_send_text_empty)
                    return
                }
                mAdapter.notifyItemChanged(position)
                // addAskBean is false because the placeholder already serves as the question row.
                aiSearch(mSession.sessionId, text.resultText, false)
            }

        }
    }

    fun aiSearch(msg: String) {
        mType = DEFAULT_TYPE
        aiSearch(mSession.sessionId, msg)
    }

    override fun onOCRResult(texts: List<String>) {
        mType = DEFAULT_TYPE
        // Recognised lines are joined with newlines, so ["a", "b"] becomes "a\nb", and sent as one
        // question.
        val ocrText = texts.joinToString("\n")
        aiSearch(ocrText)
    }

    override fun onOCRCancelled() {
        xloge("OCR cancelled")
    }

    override fun onVoiceModeChanged(isVoiceMode: Boolean) {
        xloge("切换输入方式")
        if (isVoiceMode) {
            // 切换到语音模式：隐藏键盘
            val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binding.chatInput.windowToken, 0)
        } else {
            // 切换到文本模式：延迟拉起键盘
            binding.chatInput.postDelayed({
                val edChat = binding.chatInput.findViewById<EditText>(R.id.etInput)
                edChat.requestFocus()
                val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(edChat, InputMethodManager.SHOW_IMPLICIT)
            }, 300)
        }
    }

    fun adapterAddItem(homeBaseBean: HomeBaseBean) {
        // Adds one card outside the ask/answer pair flow, then hides loading and scrolls.
        mAdapter.addItem(homeBaseBean)
        isShowLoading(false)
        scrollToBottom()
    }

    // Search type for the next aiSearch. It stays DEFAULT_TYPE except after columnSearch, and
    // aiSearch(String), voice input and OCR reset it.
    private var mType = DEFAULT_TYPE
    fun columnSearch(msg: String, type: Int) {
        // A non-default type makes aiSearch add only the ask row and skip the answer request for
        // non-knowledge tags. The list scrolls to its last item only when it holds at least two
        // items.
        mType = type
        viewModel.stopCurrentAnswer()
        aiSearch(mSession.sessionId, msg)
        val count: Int = mAdapter.mItems.size - 1
        if (count > 0) binding.rvHome.smoothScrollToPosition(count)
    }

    fun aiSearch(sessionId: String, msg: String, addAskBean: Boolean = true) {
        // The keyboard is hidden and chat mode entered before any row changes, and the last
        // answer's option bar is hidden before new rows are appended.
        KeyboardUtils.hideSoftInput(activity)
        enterChat()
        hideLastOptionBar()
        val size = mAdapter.mItems.size
        // A trailing AnswerBean with empty ansStr is removed before the new rows are appended.
        if (size > 0) {
            val lastBean = mAdapter.mItems[adapterCurrentPos()]
            if (lastBean is AnswerBean && TextUtils.isEmpty(lastBean.ansStr)) mAdapter.removeItem(
                adapterCurrentPos()
            )
        }
        val newItems = mutableListOf<HomeBaseBean>()
        if (addAskBean) {
            val askBean = AskBean().apply {
                viewType = HomeAdapter.VIEWTYPE_ASK
                askStr = msg
            }
            // size is the count taken before that removal, and it is what setAskTimestamps
            // receives as the adapter length.
            setAskTimestamps(askBean, size)
            newItems.add(askBean)
        }
        // Knowledge chats always get an answer row and search with the repo id supplied by
        // KnowledgeAnsActivity.
        val isXF = mTag == TAG_KNOWLEDGE
        if (isXF) {
            isShowLoading(true)
            if (TextUtils.isEmpty(mSession.title)) {
                mSession.title = msg
                binding.ansTitle.setTitle(mSession.title)
            }
            val ansBean = AnswerBean().apply { viewType = HomeAdapter.VIEWTYPE_ANSWER }
            newItems.add(ansBean)
            val repoId = (activity as? KnowledgeAnsActivity)?.getRepoId()
            if (repoId != null) {
                viewModel.aiSearch(sessionId, ansBean.tRecordId, listOf(repoId), msg)
            }
        } else {
            var deep = mIsDeep
            // XYQD chats always search in deep mode and refresh the XY title style.
            if (mTag == TAG_XYQD) {
                binding.ansTitle.showXyStyle()
                deep = true
            }
            // Only DEFAULT_TYPE searches create an answer row and start a request. The first
            // message of an untitled session becomes its title.
            if (mType == DEFAULT_TYPE) {
                if (TextUtils.isEmpty(mSession.title)) {
                    mSession.title = msg
                    binding.ansTitle.setTitle(mSession.title)
                }
                isShowLoading(true)
                val ansBean = AnswerBean().apply {
                    viewType = HomeAdapter.VIEWTYPE_ANSWER
                    isDeep = deep
                }
                newItems.add(ansBean)
                viewModel.aiSearch(
                    sessionId,
                    ansBean.tRecordId,
                    msg,
                    byTagGetType(mTag),
                    deep
                )
            }
        }
        // Ask and answer rows are added in one call, so the log's size - 2 is the ask's index. The
        // scroll is posted to run after the new rows are laid out.
        mAdapter.addItems(newItems)
        xloge("开始请求  ask $msg pos ${mAdapter.mItems.size - 2}")
        binding.rvHome.post {
            binding.rvHome.forceScrollToBottom()
        }
        binding.rvHome.isTop = true
    }

    private fun setAskTimestamps(askBean: AskBean, adapterLength: Int) {
        val systemTime: Long = System.currentTimeMillis()

        // With more than one item, the item at adapterLength - 2 decides. More than two minutes
        // since its lastDateTime starts a new time group; otherwise the ask inherits that
        // lastDateTime. With no items a new group starts. With exactly one item, neither field is
        // set.
        if (adapterLength > 1) {
            val prevItem: HomeBaseBean = mAdapter.mItems[adapterLength - 2]
            if (isOverTwoMinutes(systemTime, prevItem.lastDateTime)) {
                // 超过 2 分钟：创建新时间戳
                askBean.createDateTime = systemTime
                askBean.lastDateTime = systemTime  // lastDateTime 初始等于 createDateTime
            } else {
                // 2 分钟内：继承上一条的 lastDateTime（保持会话连续）
                askBean.lastDateTime = prevItem.lastDateTime
            }
        } else if (adapterLength == 0) {
            // 第一条消息，直接创建
            askBean.createDateTime = systemTime
            askBean.lastDateTime = systemTime
        }
    }

    fun getPersonnelList() {
        viewModel.getPersonnelList()
    }

    fun isShowLoading(isShow: Boolean) {
        // Loading and the stop button change together, on the main input and on chatInputCopyView
        // when one is set.
        binding.bottomLoading.setLoading(isShow)
        if (isShow) {
            chatInputCopyView?.showStopButton()
            binding.chatInput.showStopButton()
        } else {
            chatInputCopyView?.hideStopButton()
            binding.chatInput.hideStopButton()
        }
    }

    private fun hideLastOptionBar() {
        // Only a bound AnswerHolder at the last position is changed; a last row that is off screen
        // or not an answer is left alone.
        val find: AnswerHolder? =
            binding.rvHome.findViewHolderForAdapterPosition(adapterCurrentPos()) as? AnswerHolder
        if (find is AnswerHolder) {
            (find.binding as ItemHomeAnswerBinding).layoutOption.llOption.visibility = View.GONE
        }
    }

    /**
     * 设置对话状态，并通知父页面或所在的知识库页面
     */
    private fun setParentChatState(isChat: Boolean) {
        mIsChatMode = isChat
        // Parents are notified on a later main-thread pass, and only the parent whose type matches
        // reacts.
        Handler(Looper.getMainLooper()).post {
            (parentFragment as? HomeFragment)?.setChatState(isChat)
            (parentFragment as? XyqdFragment)?.setChatState(isChat)
            (activity as? KnowledgeAnsActivity)?.setChatState(isChat)
        }
    }

    fun exitChat() {
        // Order: parents leave chat mode, the session is cleared, the stream and loading stop,
        // speech stops if it is playing, and then the title and list are hidden.
        setParentChatState(false)
        reSession()
        viewModel.stopCurrentAnswer()
        isShowLoading(false)
        if (TtsManager.isPlaying()) {
            TtsManager.stop()
        }
        binding.ansTitle.visibility = View.INVISIBLE
        binding.rvHome.visibility = View.INVISIBLE
        binding.bottomLoading.checkBottomView()
    }

    fun setRvHomeBottomMargin(isBottom: Boolean) {
        // Only the home tag switches between dp_36 and dp_5; other tags reapply their current
        // padding.
        if (mTag == TAG_HOME) {
            if (isBottom) {
                mBottomMargin = resources.getDimension(R.dimen.dp_36).toInt()
            } else {
                mBottomMargin = resources.getDimension(R.dimen.dp_5).toInt()
            }
        }
        binding.rvHome.setPadding(0, 0, 0, mBottomMargin)
    }

    fun enterChat() {
        setParentChatState(true)
        binding.ansTitle.visibility = View.VISIBLE
        binding.rvHome.visibility = View.VISIBLE
        binding.bottomLoading.checkBottomView()
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so completion callbacks reach the fragment
        // only while it has a view.
        TtsManager.registerOnCompletionListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        TtsManager.unregisterOnCompletionListener(this)
        viewModel.stopCurrentAnswer()
        ocrHelper.destroy()
    }

    override fun onCompletion(playId: String?) {
        // Switches to the main thread before touching the adapter. The last item with this play id
        // clears isPlaying and is refreshed with the TTS-state payload rather than a plain change
        // notification.
        lifecycleScope.launch(Dispatchers.Main) {
            mAdapter.run {
                val index =
                    mItems.indexOfLast { playId == it.tRecordId }
                if (index != -1) {
                    mItems[index].isPlaying = false
                    notifyItemChanged(index, "PAYLOAD_REFRESH_TTS_STATE")
                }
            }
        }
    }

    /**
     * 平滑滚动到最新的提问
     */
    fun scrollToBottom() {
        // 注意：需要 post 到下一帧，确保 RecyclerView 的 Layout 已经计算完毕
        binding.rvHome.post {
            val layoutManager = binding.rvHome.layoutManager as? LinearLayoutManager
            // Targets the second-to-last item, the question of the newest pair: 6 items scroll to
            // index 4, and fewer than 2 items do not scroll. SNAP_TO_START aligns that question
            // with the top.
            val targetPosition = mAdapter.itemCount - 2 // 目标是问题

            if (targetPosition >= 0) {
                layoutManager?.let {
                    val smoothScroller = object : LinearSmoothScroller(requireActivity()) {
                        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                    }.apply {
                        setTargetPosition(targetPosition)
                    }
                    it.startSmoothScroll(smoothScroller)
                }
            }
        }
    }


    // Non-null only between onResume and onPause.
    private var backCallback: OnBackPressedCallback? = null

    override fun onResume() {
        super.onResume()
        // 当 Fragment 可见时注册回调，优先消费返回事件
        registerBackCallback()
    }

    override fun onPause() {
        super.onPause()
        // 当 Fragment 失去焦点时移除回调
        unregisterBackCallback()
    }

    private fun registerBackCallback() {
        // 防止重复注册
        backCallback?.remove()

        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the delete or share style is shown, back only leaves selection mode.
                if (isResumed && !isHidden && binding.ansTitle.mIsShowDelete) {
                    setMode(MODE_DEFAULT)
                    binding.ansTitle.hideDeleteStyle()
                    return
                }
                // 正常退出逻辑
                forwardBackPress()
            }

            private fun forwardBackPress() {
                // The callback is disabled during the forward so the dispatcher passes the press
                // to the next handler instead of back here. It is re-enabled in finally even if
                // that call throws.
                isEnabled = false
                try {
                    activity?.onBackPressed()
                } finally {
                    isEnabled = true
                }
            }
        }

        // 将 Callback 绑定到视图的生命周期
        try {
            // Tied to viewLifecycleOwner, so the dispatcher also drops it when the view is
            // destroyed; any registration exception is ignored.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback!!)
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    private fun unregisterBackCallback() {
        backCallback?.remove()
        backCallback = null
    }
}
