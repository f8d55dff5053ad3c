/*
 * Drives a RecyclerView chat list that mixes question rows, answer rows and three widget row
 * kinds, choosing a holder from each bean's own viewType. Answer rows render think and answer
 * markdown, a reference count parsed from a JSON docs string, recommended questions and an option
 * bar. Every user action is forwarded to the constructor's listener as (bean, position, type code,
 * binding). Streaming updates arrive through AnswerHolder helper methods, which edit mItems and
 * the row's views for one position. An ask is expected directly before its answer, so selection,
 * record id updates and deletion act on the pair, and edit mode plus per-item isCustomSelect flags
 * feed the multi-select readers.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.brilavo.otbox.ext.getGson
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.xlogd
import com.briralin.library.ext.xloge
import com.briralin.library.utils.SkinManager
import com.briralin.library.utils.TimeUtil
import com.gallaren.afm.markdown.ElementClickEventCallback
import com.gallaren.afm.markdown.html.SpanTextClickableSpan
import com.gallaren.afm.markdown.model.EventModel
import com.gallaren.afm.styles.MarkdownStyles
import com.google.gson.reflect.TypeToken
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemHomeAnswerBinding
import com.drarivel.quotation.dictionary.databinding.ItemHomeAskBinding
import com.drarivel.quotation.dictionary.databinding.ItemHomeChatWidgetBinding
import com.drarivel.quotation.dictionary.databinding.ItemHomePersonelBinding
import com.drarivel.quotation.dictionary.databinding.ItemHomeTopNewsBinding
import com.drarivel.quotation.dictionary.entity.QaMessage
import com.drarivel.quotation.dictionary.entity.qa.ActionPos
import com.drarivel.quotation.dictionary.entity.qa.AiDoc
import com.drarivel.quotation.dictionary.entity.qa.AnswerBean
import com.drarivel.quotation.dictionary.entity.qa.AskBean
import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean
import com.drarivel.quotation.dictionary.ui.adapter.holder.ChatWidgetHolder
import com.drarivel.quotation.dictionary.ui.adapter.holder.PersonelHolder
import com.drarivel.quotation.dictionary.ui.adapter.holder.TopNewsHolder
import com.drarivel.quotation.dictionary.ui.view.selecttext.SelectTextHelper

/**
 * The list and listener go to BaseAdapter; this class reads them back as mItems and
 * mOnTypeClickListener and adds view-type dispatch, ask/answer pairing and selection.
 */
class HomeAdapter(
    context: Context,
    mItems: MutableList<HomeBaseBean>,
    aOnTypeClickListener: (item: HomeBaseBean, position: Int, type: Int, binding: ViewBinding) -> Unit
) : BaseAdapter<HomeBaseBean>(context, mItems, aOnTypeClickListener) {

    /**
     * Only the default value "tag_home" lets answer rows show ivTag; after setTag with any other
     * string, ivTag stays hidden on every answer row.
     */
    private var mTag = "tag_home"


    fun setTag(tag: String) {
        mTag = tag
    }


    /**
     * Each bean carries its own viewType, so it must hold one of the VIEWTYPE_* constants to get a
     * matching holder.
     */
    override fun getItemViewType(position: Int): Int {
        return mItems[position].viewType
    }

    /**
     * Maps each VIEWTYPE_* constant to its holder and inflates the matching binding without
     * attaching it to the parent.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<HomeBaseBean, *> {
        when (viewType) {
            VIEWTYPE_ANSWER -> {
                return AnswerHolder(ItemHomeAnswerBinding.inflate(inflater, parent, false))
            }

            VIEWTYPE_ASK -> {
                return AskHolder(ItemHomeAskBinding.inflate(inflater, parent, false))
            }

            VIEWTYPE_AFFAIRS -> {
                return ChatWidgetHolder(ItemHomeChatWidgetBinding.inflate(inflater, parent, false))
            }

            VIEWTYPE_TOP_NEWS -> {
                return TopNewsHolder(ItemHomeTopNewsBinding.inflate(inflater, parent, false))
            }

            VIEWTYPE_PERSONEL -> {
                return PersonelHolder(ItemHomePersonelBinding.inflate(inflater, parent, false))
            }
        }
        // Unknown view types fall back to an answer layout; AnswerHolder.bindData ignores beans
        // that are not AnswerBean, so such a row keeps the layout's default state.
        return AnswerHolder(ItemHomeAnswerBinding.inflate(inflater, parent, false))
    }


    /**
     * Each time one of the three widget rows is attached, its speak view is asked to update its
     * icon; ask and answer rows are left as they are.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<HomeBaseBean, *>) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is ChatWidgetHolder -> {
                if (holder is ChatWidgetHolder) {
                    holder.binding.ttsSpeakView.updateIconStatus()
                }
            }

            is TopNewsHolder -> {
                holder.binding.ttsSpeakView.updateIconStatus()
            }

            is PersonelHolder -> {
                holder.binding.ttsSpeakView.updateIconStatus()
            }

            else -> {
            }
        }
    }

    // Holder 内部类

    inner class AnswerHolder(
        binding: ItemHomeAnswerBinding
    ) : BaseViewHolder<HomeBaseBean, ItemHomeAnswerBinding>(binding) {

        /**
         * Rebinds a recycled answer row from scratch: it builds styles, installs callbacks, hides
         * every optional view, then re-shows views according to the bean's strings and its
         * position.
         */
        override fun bindData(obj: HomeBaseBean, position: Int) {
            // Styles are rebuilt on every bind from the current skin colors, txt_normal for the
            // answer body and txt_subscribe_color for the think text.
            val styles = MarkdownStyles.getYdStyles(
                SkinManager.getAdaptColor(
                    R.color.txt_normal, "txt_normal"
                )
            )
            val linkStyles = MarkdownStyles.getYdStyles(
                SkinManager.getAdaptColor(
                    R.color.txt_subscribe_color,
                    "txt_subscribe_color"
                )
            )
            if (obj is AnswerBean) {
                val ansItem = obj
                // The check box appears only in edit mode, and its selected state mirrors
                // isCustomSelect, which toggleItemSelected keeps equal across an ask and its
                // answer.
                binding.ivCheck.isVisible = isEditMode
                binding.ivCheck.isSelected = obj.isCustomSelect
                if (mTag == "tag_home") {
                    binding.ivTag.isVisible = obj.xyqa == 1
                } else {
                    binding.ivTag.isVisible = false
                }

                binding.layoutOption.ivThumb.isSelected = obj.isThumb
                binding.layoutOption.ivOpinion.isSelected = obj.isOpinion
                // Both markdown views get the same callback shape; only the style and the error
                // log in the answer view's footnote handler differ.
                binding.tvThink.init(linkStyles, object : ElementClickEventCallback {
                    override fun onImageClicked(imageUrl: String?, description: String?) {}

                    override fun onTextClickableSpanClicked(
                        widget: View?,
                        linkUrl: String?,
                        type: String?,
                        clickableTextType: SpanTextClickableSpan.ClickableTextType?
                    ): Boolean {

                        return false
                    }

                    override fun onLinkClicked(params: Map<String, Any>?): Boolean {
                        val skipUrl = params?.get("link") as String?
                        return skipUrl.equals("open://printer") || skipUrl.equals("open://list_printer")
                    }

                    // The footnote label must parse as an Int, since toInt is applied to it; that
                    // number is sent in the position slot with CLICK_LINK, not the row position.
                    override fun onFootnoteClicked(index: String) {
                        mOnTypeClickListener?.invoke(obj, index.toInt(), CLICK_LINK, binding)
                    }

                    override fun exposureSpmBehavior(eventModelList: MutableList<EventModel>?) {
                        Log.d("exposureSpmBehavior", eventModelList.toString())
                    }
                })
                binding.tvMd.init(styles, object : ElementClickEventCallback {
                    override fun onImageClicked(imageUrl: String?, description: String?) {}

                    override fun onTextClickableSpanClicked(
                        widget: View?,
                        linkUrl: String?,
                        type: String?,
                        clickableTextType: SpanTextClickableSpan.ClickableTextType?
                    ): Boolean {

                        return false
                    }

                    override fun onLinkClicked(params: Map<String, Any>?): Boolean {
                        val skipUrl = params?.get("link") as String?
                        return skipUrl.equals("open://printer") || skipUrl.equals("open://list_printer")
                    }

                    override fun onFootnoteClicked(index: String) {
                        xloge("onFootnoteClicked " + index)
                        mOnTypeClickListener?.invoke(obj, index.toInt(), CLICK_LINK, binding)
                    }

                    override fun exposureSpmBehavior(eventModelList: MutableList<EventModel>?) {
                        Log.d("exposureSpmBehavior", eventModelList.toString())
                    }
                })
                // Rows are recycled, so every optional view is hidden first and re-shown below;
                // otherwise a row would keep panels from the answer it showed before.
                binding.layoutOption.llOption.isVisible = false
                binding.tvMd.isVisible = false
                binding.tvThink.isVisible = false
                binding.tvThinkTip.isVisible = false
                binding.loading.isVisible = false
                binding.llThink.isVisible = false
                binding.rvRecommend.isVisible = false

                // The think container is shown when think text exists or the answer text is still
                // empty.
                if (!TextUtils.isEmpty(ansItem.thinkStr) || TextUtils.isEmpty(ansItem.ansStr)) {
                    binding.rlThink.isVisible = true
                }


                // Only the last row, the answer still awaited, shows a waiting state when both
                // strings are empty; earlier rows show the option bar once either string has
                // content.
                if (position == this@HomeAdapter.mItems.size - 1) {
                    if (TextUtils.isEmpty(ansItem.thinkStr) && TextUtils.isEmpty(ansItem.ansStr)) {
                        // Deep answers show the ans_think tip with no think body, while standard
                        // answers restart the loading view instead.
                        if (ansItem.isDeep) {
                            //超智能 问答 思考
                            binding.loading.isVisible = false
                            binding.llThink.isVisible = true
                            binding.tvThinkTip.isVisible = true
                            binding.tvThink.isVisible = false
                            binding.tvLine.isVisible = false
                            binding.tvThinkTip.text = context.resources.getString(R.string.ans_think)
                        } else {
                            //标准问答 加载
                            binding.loading.restart()
                            binding.llThink.isVisible = false
                        }
                        binding.tvMd.isVisible = false
                    } else {
                        binding.layoutOption.llOption.isVisible = true
                    }
                } else if (!TextUtils.isEmpty(ansItem.thinkStr) || !TextUtils.isEmpty(ansItem.ansStr)) {
                    binding.layoutOption.llOption.isVisible = true
                }

                // docs holds a JSON array of AiDoc; for example "[{...},{...}]" parses to two
                // entries, and the reference line then shows reference_tip with 2.
                if (!TextUtils.isEmpty(ansItem.docs)) {
                    var docs: List<AiDoc?>? = null
                    val docString: String? = ansItem.docs
                    try {
                        if (!TextUtils.isEmpty(docString)) {
                            val type = object : TypeToken<List<AiDoc>>() {
                            }.type
                            docs = getGson().fromJson(docString, type)
                        }
                    } catch (e: Exception) {
                        // A parse failure is only logged; docs stays null and the reference line
                        // is hidden below.
                        xlogd("fromjson: json is error " + e.message)
                    }
                    // An empty array "[]" still parses to a non-null list, so the reference line
                    // shows with a count of 0.
                    if (docs != null) {
                        binding.tvReference.isVisible = true
                        binding.tvReference.text =
                            context.getString(R.string.reference_tip, docs.size)
                        binding.tvReference.clickWithLimit {

                            mOnTypeClickListener?.invoke(obj, position, CLICK_REFERENCE, binding)
                        }
                    } else {
                        binding.tvReference.isVisible = false
                    }
                } else {
                    binding.tvReference.isVisible = false
                }

                // Think text, when present, overrides the waiting state set above, switching the
                // tip to ans_thinked and rendering the text as markdown.
                if (!TextUtils.isEmpty(ansItem.thinkStr)) {
                    binding.llThink.isVisible = true
                    binding.tvThinkTip.isVisible = true
                    binding.tvThinkTip.text = context.resources.getString(R.string.ans_thinked)
                    binding.tvThink.isVisible = true
                    binding.tvThink.setMarkdownText(ansItem.thinkStr.toString().addCaretInBracket())
                }

                // The text selection helper is only built when there is answer text, so an empty
                // answer gets no click or long-press handling from it.
                if (!TextUtils.isEmpty(ansItem.ansStr)) {

                    val selectTextHelper = SelectTextHelper.Builder(
                        binding.tvMd, object : SelectTextHelper.ReadClickListener {
                            // Clicking in the helper speaks the selected string: it is stored in
                            // speakStr before CLICK_SPEAK is sent, so the listener reads it from
                            // the bean.
                            override fun clicked(string: String) {
                                ansItem.speakStr = string
                                mOnTypeClickListener?.invoke(ansItem, position, CLICK_SPEAK, binding)
                            }

                            // The long-press scroll offsets are saved on the bean as ActionPos
                            // before the listener gets type -100001, so the listener can read
                            // where the press happened.
                            override fun longClick(scrollX: Int, scrollY: Int) {
                                ansItem.pos = ActionPos(scrollX, scrollY)
                                // 长按消息
                                mOnTypeClickListener?.invoke(
                                    ansItem, position, -100001, binding
                                )
                            }
                        }).build()

                    selectTextHelper.setSelectListener(object : SelectTextHelper.OnSelectListenerImpl() {
                        // A plain click on the message is reported as type -100000.
                        override fun onClick(v: View?, originalContent: CharSequence?) {
                            // 点击消息
                            mOnTypeClickListener?.invoke(
                                ansItem, position, -100000, binding
                            )
                        }
                    })

                    // The helper is kept in the view's tag, which keeps it reachable from the
                    // view.
                    binding.tvMd.tag = selectTextHelper
                    //答案不为空 时 设置了markdown
                    binding.tvMd.isVisible = true
                    // Numbered brackets are rewritten to footnote syntax first, so that taps on
                    // them reach onFootnoteClicked with the number.
                    binding.tvMd.setMarkdownText(ansItem.ansStr.addCaretInBracket())
                }

                // The recommendation list gets a fresh vertical adapter over a mutable copy of
                // questions on every bind.
                if (ansItem.questions != null) {
                    binding.rvRecommend.isVisible = true
                    binding.rvRecommend.layoutManager = LinearLayoutManager(
                        context
                    )
                    // A tap in the nested list reports the answer bean with the nested row index
                    // and CLICK_RECOMMEND, not the tapped question itself.
                    binding.rvRecommend.adapter = RecommendQaAdapter(
                        context, ansItem.questions!!.toMutableList()
                    ) { item, pos, type, vBind ->
                        mOnTypeClickListener?.invoke(obj, pos, CLICK_RECOMMEND, binding)
                    }
                }

                // Toggling goes through the adapter so the ask and answer of a pair change
                // together.
                binding.ivCheck.clickWithLimit {
                    this@HomeAdapter.toggleItemSelected(obj)
                }

                // Each option button only forwards its CLICK_* code; clickWithLimit wraps every
                // handler here.
                binding.layoutOption.ivRetry.clickWithLimit {
                    mOnTypeClickListener?.invoke(obj, position, CLICK_RETRY, binding)
                }
                binding.layoutOption.ivOpinion.clickWithLimit {
                    mOnTypeClickListener?.invoke(obj, position, CLICK_OPINION, binding)
                }
                binding.layoutOption.ivThumb.clickWithLimit {
                    mOnTypeClickListener?.invoke(obj, position, CLICK_THUMB, binding)
                }
                binding.layoutOption.ivCopy.clickWithLimit {
                    mOnTypeClickListener?.invoke(obj, position, CLICK_COPY, binding)
                }
                binding.layoutOption.ivShare.clickWithLimit {
                    mOnTypeClickListener?.invoke(obj, position, CLICK_SHARE, binding)
                }
                binding.layoutOption.ivAddZsk.clickWithLimit {
                    mOnTypeClickListener?.invoke(obj, position, CLICK_ZSK, binding)
                }
                binding.layoutOption.ivDelete.clickWithLimit {
                    mOnTypeClickListener?.invoke(obj, position, CLICK_SINGLE_DELETE, binding)
                }
                // The speak icon mirrors isPlaying on every full bind; a later state change can be
                // applied alone through PAYLOAD_REFRESH_TTS_STATE.
                binding.layoutOption.ttsSpeakView.setSpeakingState(obj.isPlaying)
                binding.layoutOption.ttsSpeakView.clickWithLimit {
                    // The option-bar speak button reads the whole answer, unlike selection clicks,
                    // which read only the selected part.
                    ansItem.speakStr = ansItem.ansStr
                    mOnTypeClickListener?.invoke(ansItem, position, CLICK_SPEAK, binding)
                }
            }
        }

        /**
         * Stores new recommended questions on the answer at position and rebinds that row so the
         * nested list is rebuilt.
         */
        fun upDateRecommendQa(position: Int, questions: MutableList<String>) {
            val item = this@HomeAdapter.mItems[position]
            if (item is AnswerBean) {
                item.questions = questions
            }
            this@HomeAdapter.notifyItemChanged(position)
        }


        /**
         * Expects the paired ask at position - 1 and gives both rows the same recordId, then
         * switches this holder's views straight to loading without a rebind. Position 0 would
         * index -1.
         */
        fun updateRecordId(position: Int, recordId: String): HomeBaseBean {
            val item = this@HomeAdapter.mItems[position]
            val askItem = this@HomeAdapter.mItems[position - 1]
            if (item is AnswerBean) {
                item.recordId = recordId
            }
            if (askItem is AskBean) {
                askItem.recordId = recordId
            }
            binding.loading.isVisible = true
            binding.tvMd.isVisible = false
            return item
        }

        /**
         * getOrNull makes an out-of-range position a no-op, and rows that are not answers are left
         * unchanged.
         */
        fun completeUpdate(position: Int, ansStr: String, thinkStr: String, xyqa: Int) {
            val item = this@HomeAdapter.mItems.getOrNull(position)
            if (item is AnswerBean) {
                // Blank means only whitespace, so ansStr "  " with thinkStr "" counts as empty and
                // the row is removed instead of updated.
                val isEmpty = ansStr.isBlank() && thinkStr.isBlank()
                if (isEmpty) {
                    xloge("移除 $position")
                    // removeItem belongs to BaseAdapter; the paired ask row is not removed here.
                    this@HomeAdapter.removeItem(position)
                } else {
                    item.ansStr = ansStr
                    item.thinkStr = thinkStr
                    item.xyqa = xyqa
                    this@HomeAdapter.notifyItemChanged(position)
                }

            }


        }

        /**
         * Only stores the docs string and does not rebind; the reference line reflects it on the
         * next bind of the row.
         */
        fun upDateDocs(position: Int, docs: String) {
            val item = this@HomeAdapter.mItems[position]
            if (item is AnswerBean) {
                item.docs = docs

            }
        }

        /**
         * Draws think text straight into the views without storing it on the bean; the bean gets
         * thinkStr through completeUpdate, so a rebind before that shows the stored value.
         */
        fun updateThink(thinkStr: String) {
            binding.llThink.isVisible = true
            binding.loading.isVisible = false
            binding.tvMd.isVisible = false
            binding.tvThink.isVisible = true
            binding.tvThink.setMarkdownText(thinkStr.addCaretInBracket())
        }

        /**
         * Stores the answer and redraws only the markdown view, hiding loading, without a notify
         * call.
         */
        fun updateMd(position: Int, ansStr: String) {
            val item = this@HomeAdapter.mItems[position]
            if (item is AnswerBean) {
                item.ansStr = ansStr
            }
            binding.loading.isVisible = false
            binding.tvMd.isVisible = true
            binding.tvMd.setMarkdownText(ansStr.addCaretInBracket())
        }

    }

    /**
     * Rewrites each bracketed number as a footnote reference, for example "see [12] and [3]"
     * becomes "see [^12] and [^3]"; brackets holding anything but digits stay unchanged.
     */
    fun String.addCaretInBracket(): String {
        return this.replace(Regex("""\[(\d+)\]""")) { match ->
            val number = match.groupValues[1]
            "[^$number]"
        }
    }

    /**
     * Binds a question row: time, selection box, long-press handling and a loading state for an
     * empty question.
     */
    inner class AskHolder(
        binding: ItemHomeAskBinding
    ) : BaseViewHolder<HomeBaseBean, ItemHomeAskBinding>(binding) {

        override fun bindData(obj: HomeBaseBean, position: Int) {
            if (obj is AskBean) {
                val askItem = obj
                binding.ivCheck.isVisible = isEditMode
                binding.ivCheck.isSelected = obj.isCustomSelect

                binding.tvTime.isVisible = false
                xloge("createDateTime " + obj.createDateTime + "   " + obj.askStr)
                // A createDateTime of 0 hides the time; any other value is formatted as hours and
                // minutes, for example "14:05".
                if (obj.createDateTime == 0L) {
                    binding.tvTime.isVisible = false
                } else {
                    binding.tvTime.isVisible = true
                    binding.tvTime.text =
                        TimeUtil.getDateTimeString(obj.createDateTime, "HH:mm")
                }


                // The helper's click does nothing for questions; only long-press is forwarded,
                // with the scroll offsets saved on the bean first.
                val selectTextHelper = SelectTextHelper.Builder(
                    binding.tvAsk, object : SelectTextHelper.ReadClickListener {
                        override fun clicked(string: String) {
                        }

                        override fun longClick(scrollX: Int, scrollY: Int) {
                            askItem.pos = ActionPos(scrollX, scrollY)
                            // 长按消息
                            mOnTypeClickListener?.invoke(
                                askItem, position, -100001, binding
                            )
                        }
                    }).build()
                binding.tvAsk.tag = selectTextHelper
                binding.ivCheck.clickWithLimit {
                    this@HomeAdapter.toggleItemSelected(obj)
                }

                // An empty question string shows the loading view in place of text.
                if (obj.askStr.isEmpty()) {
                    binding.loading.isVisible = true
                } else {
                    binding.loading.isVisible = false
                }

                binding.tvAsk.text = obj.askStr

            }
        }
    }

    /**
     * Leaving edit mode rebinds every row to hide the check boxes; entering clears all selections,
     * and clearSelection rebinds every row too. Setting the same value does nothing.
     */
    var isEditMode = false
        set(value) {
            if (field == value) return
            field = value
            // The field is assigned before either refresh, so the rebinds read the new mode.
            if (!value) {
                notifyDataSetChanged() // 只在退出编辑时刷新
            } else {
                // 进入编辑时清空选中状态并刷新
                this@HomeAdapter.clearSelection()
            }
        }

    // 查找指定 RECORD ID 项位置（从后往前）
    fun findIndexFromEnd(
        recordId: String
    ): Int {
        // Scans from the end so the latest row with that tRecordId wins; with matches at 2 and 5
        // it returns 5, and -1 when none match.
        for (i in this.mItems.size - 1 downTo 0) {
            val item = this.mItems[i]
            if (item.tRecordId == recordId) {
                return i
            }
        }
        return -1
    }

    //获取对应的问题
    fun getAnsOfAsk(position: Int): String {
        // Returns the question text of the row just before position, or "" when the list has at
        // most one row or that row is not an AskBean.
        if (this.mItems.size <= 1) return ""
        val item = this.mItems[position - 1]
        if (item is AskBean) {
            return item.askStr
        }
        return ""
    }

    /**
     * indexOf matches by equality, so with equal beans the first match is the one toggled.
     */
    fun toggleItemSelected(bean: HomeBaseBean) {
        val index = this.mItems.indexOf(bean)
        if (index < 0 || index >= this@HomeAdapter.mItems.size) return

        val currentItem = this@HomeAdapter.mItems[index]

        // The partner gets the new value rather than its own negation, so a pair always ends up in
        // the same state.
        if (currentItem is AskBean) {
            val nextItem = this@HomeAdapter.mItems.getOrNull(index + 1)
            val nextAnswer = nextItem as? AnswerBean // 如果为 AnswerBean 则返回 它
            // 取反 customSelect
            val newSelected = !currentItem.isCustomSelect
            // For example, toggling an unselected ask at 4 marks it and the answer at 5 as
            // selected, and rebinds both rows.
            currentItem.isCustomSelect = newSelected
            nextAnswer?.isCustomSelect = newSelected
            this@HomeAdapter.notifyItemChanged(index)
            if (nextAnswer != null) {
                this@HomeAdapter.notifyItemChanged(index + 1)
            }
        } else if (currentItem is AnswerBean) {
            // Mirrors the ask branch backwards: the partner is the ask at index - 1, if that row
            // is an ask.
            val prevItem = this@HomeAdapter.mItems.getOrNull(index - 1)
            val prevAsk = prevItem as? AskBean
            val newSelected = !currentItem.isCustomSelect
            currentItem.isCustomSelect = newSelected
            prevAsk?.isCustomSelect = newSelected
            this@HomeAdapter.notifyItemChanged(index)
            if (prevAsk != null) {
                this@HomeAdapter.notifyItemChanged(index - 1)
            }
        }
    }


    /**
     * Deletes only an answer that has an ask directly before it, taking both rows; any other
     * position is left untouched.
     */
    fun removeItemByPosition(position: Int) {
        if (position < 0 || position >= this@HomeAdapter.mItems.size) {
            return // ❌ 索引越界
        }

        val item = this@HomeAdapter.mItems[position]

        // ✅ 如果是 AnswerBean，则尝试删除它以及前面的 AskBean
        if (item is AnswerBean) {
            val askIndex = position - 1

            if (askIndex >= 0) {
                val previousItem = this@HomeAdapter.mItems[askIndex]
                if (previousItem is AskBean) {
                    // The later index is removed first, so askIndex still points at the ask when
                    // it is removed.
                    this@HomeAdapter.mItems.removeAt(position)
                    this@HomeAdapter.mItems.removeAt(askIndex)

                    xloge("removeItemByPosition " + mItems.size)

                    // Two rows starting at askIndex are reported as removed, for example 6 and 7
                    // when position is 7.
                    this@HomeAdapter.notifyItemRangeRemoved(askIndex, 2)
                    return
                }
            }
        }

    }

    // 获取所有选中项的 RECORD_ID
    fun getSelectedRecordIds(): List<String> {
        // Both rows of a selected pair contribute their recordId, so after updateRecordId the same
        // id appears twice in the result.
        return this@HomeAdapter.mItems
            .mapNotNull { item ->
                when (item) {
                    is AskBean -> if (item.isCustomSelect) item.recordId else null
                    is AnswerBean -> if (item.isCustomSelect) item.recordId else null
                    else -> null
                }
            }
    }

    /**
     * Collects every ask and answer in list order, selected or not, as "user" and "assistant"
     * messages; widget rows are skipped.
     */
    fun getSaveToKnowledgeMsg(): List<QaMessage> {
        return mItems.mapNotNull {
            when (it) {
                is AskBean -> QaMessage("user", it.askStr)
                is AnswerBean -> QaMessage("assistant", it.ansStr)
                else -> null
            }
        }
    }

    // 获取所有选中项的 内容
    fun getSelectedShareMsg(): List<QaMessage> {
        // Same role mapping as getSaveToKnowledgeMsg, but only for rows whose isCustomSelect is
        // set.
        return this@HomeAdapter.mItems
            .mapNotNull { item ->
                when (item) {
                    is AskBean -> if (item.isCustomSelect) QaMessage(
                        "user", item.askStr
                    ) else null

                    is AnswerBean -> if (item.isCustomSelect) QaMessage(
                        "assistant", item.ansStr
                    ) else null

                    else -> null
                }
            }
    }


    /**
     * Removed rows need not be contiguous, so the whole list is rebound.
     */
    fun removeSelectedItems() {
        this@HomeAdapter.mItems.removeAll { item ->
            (item is AskBean && item.isCustomSelect) || (item is AnswerBean && item.isCustomSelect)
        }
        this@HomeAdapter.notifyDataSetChanged()
    }

    // 清空所有选中状态
    fun clearSelection() {
        // Only ask and answer rows carry selection; widget rows are left alone.
        this@HomeAdapter.mItems.forEach {
            when (it) {
                is AskBean -> it.isCustomSelect = false
                is AnswerBean -> it.isCustomSelect = false
            }
        }
        this@HomeAdapter.notifyDataSetChanged()
    }


    /**
     * Handles a speak-state-only refresh without a full rebind; every other bind goes through
     * BaseAdapter.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder<HomeBaseBean, *>, position: Int, payloads: MutableList<Any>
    ) {
        // Only the first payload is inspected; any other payload value falls through to the full
        // bind.
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            if (payload == PAYLOAD_REFRESH_TTS_STATE) {
                val item: HomeBaseBean? = this@HomeAdapter.getItem(position)
                when (holder) {
                    is AnswerHolder -> {
                        holder.binding.layoutOption.ttsSpeakView.setSpeakingState(
                            item?.isPlaying ?: false
                        )
                        return
                    }

                    is ChatWidgetHolder -> {
                        holder.binding.ttsSpeakView.setSpeakingState(item?.isPlaying ?: false)
                        return
                    }

                    is TopNewsHolder -> {
                        holder.binding.ttsSpeakView.setSpeakingState(item?.isPlaying ?: false)
                        return
                    }

                    is PersonelHolder -> {
                        holder.binding.ttsSpeakView.setSpeakingState(item?.isPlaying ?: false)
                        return
                    }
                }
                // For the refresh payload, ask rows and unknown holders get no change at all.
                return
            }
        }

        super.onBindViewHolder(holder, position, payloads)
    }


    /**
     * View types must match the viewType values stored in beans, and the click codes are what the
     * listener receives as its type argument.
     */
    companion object {
        const val VIEWTYPE_ANSWER: Int = 1001
        const val VIEWTYPE_ASK: Int = 1002
        const val VIEWTYPE_AFFAIRS: Int = 1003
        const val VIEWTYPE_TOP_NEWS: Int = 1004
        const val VIEWTYPE_PERSONEL: Int = 1005


        /**
         * Click codes run from 2001 to 2018.
         */
        const val CLICK_HOT_WORD: Int = 2001


        const val CLICK_RETRY: Int = 2002
        const val CLICK_CURRENT_EVENT: Int = 2003
        const val CLICK_OPINION: Int = 2004
        const val CLICK_THUMB: Int = 2005
        const val CLICK_TOP_NEWS: Int = 2006
        const val CLICK_REFERENCE: Int = 2007
        const val CLICK_COPY: Int = 2008
        const val CLICK_ZSK: Int = 2009
        const val CLICK_PERSONEL: Int = 2010
        const val CLICK_SPEAK: Int = 2011
        const val CLICK_SINGLE_DELETE: Int = 2012
        const val CLICK_SHARE: Int = 2013
        const val CLICK_RECOMMEND: Int = 2014
        const val CLICK_PERSONEL_ITEM: Int = 2015
        const val CLICK_LINK: Int = 2016
        const val CLICK_SELECT_CAREFULLY: Int = 2017
        const val CLICK_SPEAK_TASK_LIST: Int = 2018


        /**
         * Partial-bind payload recognised by onBindViewHolder; when it is the first payload, only
         * the speak icons change.
         */
        const val PAYLOAD_REFRESH_TTS_STATE: String = "PAYLOAD_REFRESH_TTS_STATE"


    }


}
