/*
 * Runs a text-proofreading screen: the user types, pastes, dictates or OCR-scans text, picks a
 * quick or deep check, and the view model returns error units that are highlighted in the editor
 * and listed in a bottom panel. refresh stores the submitted text in mEtContent and calls one of
 * two view-model checks. The matching LiveData observer then groups the results into mMap,
 * rebuilds the highlighted text through setEtData and fills the lists through setJJData or
 * setLLMJJData. mEtContent is the shared base: span offsets, replacements and undo/redo snapshots
 * all refer to it. After a result arrives the editor is locked into a check state until a reset
 * action calls isEdit(true), clears both stacks and restores the plain text.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilavo.wedialog.dialogs.CustomDialog
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.briralin.library.dialogs.MoreChoiceDialog
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.getColorRes
import com.briralin.library.ext.xloge
import com.briralin.library.utils.ClipboardUtil
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivitySmartReviewAnswerBinding
import com.drarivel.quotation.dictionary.databinding.ActivitySmartReviewBinding
import com.drarivel.quotation.dictionary.databinding.DialogOpenPermissionTipsBinding
import com.drarivel.quotation.dictionary.entity.AiCheckUnit
import com.drarivel.quotation.dictionary.entity.ReviewBean
import com.drarivel.quotation.dictionary.entity.convertAiCheckUnitsToMap
import com.drarivel.quotation.dictionary.filesPicker.OCRHelper
import com.drarivel.quotation.dictionary.filesPicker.OnOCRResultListener
import com.drarivel.quotation.dictionary.other.TextBackgroundSpan
import com.drarivel.quotation.dictionary.ui.adapter.SmartReviewAdapter
import com.drarivel.quotation.dictionary.ui.adapter.SmartReviewContentAdapter
import com.drarivel.quotation.dictionary.ui.view.SwipeLinearLayout
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.VideoInputUtil
import com.drarivel.quotation.dictionary.vm.HomeModel
import java.io.File

/**
 * 智能审核
 */
class SmartReviewActivity : BaseModelActivity<HomeModel, ActivitySmartReviewBinding>(),OnOCRResultListener {
    /**
     * Bound in initView to the included answer layout, which holds the result lists and the
     * no-data view, so nothing may touch it before initView runs.
     */
    private lateinit var contentBinding: ActivitySmartReviewAnswerBinding
    /**
     * Decides which view-model check refresh calls and therefore which observer path fills the
     * panel; every entry point sets it before calling refresh, and undo/redo restore it from the
     * snapshot.
     */
    private var mIsLLMModel = false//true-深度审核 false-快速审核
    /**
     * Results grouped by ReviewBean; null until the first result arrives, and setJJData,
     * setLLMJJData and the no-data helpers dereference it with !!, so they must only run after an
     * observer has assigned it.
     */
    private var mMap: Map<ReviewBean, List<AiCheckUnit>>? = null//map数据
    /**
     * Rebuilt from mEtContent by setEtData on every result; the span-removal branch of mAdapter
     * edits it in place and shows it again, so that branch needs a result to have arrived first.
     */
    lateinit var mSpannableBuilder: SpannableStringBuilder//已带样式的文本
    /**
     * Mirrors the state set by isEdit; while it is false, paste is refused and a tap on the editor
     * opens the reset dialog.
     */
    private var mIsEdit = true //true-可编辑状态 false-检验状态
    /**
     * Snapshots of previously submitted text and the mode used for it; the end of each list is the
     * top, read with last() and popped with removeAt(lastIndex).
     */
    private val undoStack = ArrayList<StatusBean>()//撤销栈
    private val redoStack = ArrayList<StatusBean>()//重做栈
    private var cameraImageUri: Uri? = null
    private var cameraImageFile: File? = null
    // 创建OCRHelper实例
    internal val ocrHelper by lazy { OCRHelper.forActivity(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN makes the window shift to keep the focused editor above the keyboard instead
        // of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }
    override fun initView(savedInstanceState: Bundle?) {
        // The answer panel is an included layout, so its binding is created from the include's
        // root view rather than inflated.
        contentBinding = ActivitySmartReviewAnswerBinding.bind(binding.includeAnswer.root)
        contentBinding.rvH.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        contentBinding.rvH.adapter = mHAdapter
        contentBinding.rvV.layoutManager = LinearLayoutManager(this)
        contentBinding.rvV.adapter = mAdapter
        // LinkMovementMethod lets clickable spans inside the editor receive taps.
        binding.etDetail.movementMethod = LinkMovementMethod.getInstance()
        // After a 500 ms delay the paste button is marked selected only if the clipboard holds
        // text; the paste click handler does nothing while it is unselected.
        window.decorView.postDelayed({
            binding.llPaste.isSelected = ClipboardUtil.hasTextInClipboard(this@SmartReviewActivity)
        }, 500.toLong())
        // Starts with the container collapsed and the undo/redo arrows in their empty, gray state.
        setBottom()
        setTopStyle()
        // Dragging the container past its threshold or within its range expands the panel;
        // dropping below the threshold collapses it.
        binding.llContainer.setOnSwipeListener(object : SwipeLinearLayout.OnSwipeListener {
            override fun onAboveThreshold() {
                xloge("onAboveThreshold")
                changeView(true)
            }

            override fun onBelowThreshold() {
                xloge("onBelowThreshold")
                changeView(false)
            }

            override fun onRange() {
                xloge("onRange")
                changeView(true)
            }
        })

        binding.ivBack.clickWithLimit {
            undo()
        }
        binding.ivNext.clickWithLimit {
            redo()
        }
        VideoInputUtil.setOnChatInputListener(object : VideoInputUtil.OnChatInputListener {
            override fun onVoiceInputSecdText(text: String) {
                // Dictated text replaces the whole editor content rather than being inserted at
                // the cursor.
                binding.etDetail.setText(SpannableStringBuilder(text))
            }
        })
        VideoInputUtil.videoInput(this, binding.root, R.id.llSpeak)
        binding.tvQuickReview.clickWithLimit {
            // Both review buttons set the mode and submit the editor's current text; toString
            // drops any highlight spans.
            mIsLLMModel = false
            refresh(binding.etDetail.text.toString())
        }
        binding.tvFold.clickWithLimit {
            setBottom()
        }
        binding.tvExtend.clickWithLimit {
            setCenter()
        }
        binding.ivGetOut.clickWithLimit {
            finish()
        }
        binding.tvDeepReview.clickWithLimit {
            mIsLLMModel = true
            refresh(binding.etDetail.text.toString())
        }
        // Resets to editing: clears both stacks, unlocks the editor, restores mEtContent (the last
        // submitted text, without highlights), restores the quick-review button style, hides the
        // expand button and collapses the panel.
        binding.llCleanEditMode.clickWithLimit {
            undoStack.clear()
            redoStack.clear()
            isEdit(true)
            setTopStyle()
            binding.etDetail.setText(mEtContent)
            updateBtnModel(false)
            refreshUi(false)
            setBottom()

        }
        binding.etDetail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The delete button is selected only when the text has non-whitespace content,
                // while the counter shows the raw length including spaces; for example "  ab "
                // selects it and shows 已输入5.
                binding.llDelete.isSelected = s?.toString()?.trim().let { it?.isNotEmpty() == true }
                binding.tvInputNum.text = "已输入${s.toString().length}"
            }
        })

        binding.llPaste.clickWithLimit {
            if (binding.llPaste.isSelected) {
                if (!mIsEdit) {
                    ToastUtil.showLong("检校状态下不支持粘贴")
                    return@clickWithLimit
                }
                // The clipboard text is inserted at the cursor; the editor keeps its other text
                // around the insertion point.
                val pasteText = ClipboardUtil.getClipboardText(this)
                xloge("复制 $pasteText  ${ClipboardUtil.getClipboardText(this)}")
                etInsertText(binding.etDetail, pasteText)
            }
        }
        // In the check state the editor is locked, so a tap offers a dialog whose edit button
        // performs the same reset as llCleanEditMode.
        binding.etDetail.setOnClickListener {
            if (!mIsEdit) {
                CustomDialog.Builder(this).setCancelable(true).layout(R.layout.dialog_smart_review_tips).show { df, dialogView, bundle ->
                    val dialogBinding: DialogOpenPermissionTipsBinding = DialogOpenPermissionTipsBinding.bind(dialogView)
                    dialogBinding.tvCancel.clickWithLimit {
                        df.dismiss()
                    }
                    dialogBinding.tvEdit.clickWithLimit {
                        undoStack.clear()
                        redoStack.clear()
                        isEdit(true)
                        setTopStyle()
                        binding.etDetail.setText(mEtContent)
                        updateBtnModel(false)
                        refreshUi(false)
                        setBottom()
                        df.dismiss()
                    }
                }
            }
        }
        binding.llCopy.clickWithLimit {
            binding.llCopy.isSelected = true
            ClipboardUtil.copyEtTextToClipboard(this@SmartReviewActivity, binding.etDetail,true)
        }
        // Same reset as llCleanEditMode, but skipped while nothing has been submitted yet, and it
        // leaves the panel position unchanged.
        binding.llCleanTag.clickWithLimit {
            if (mEtContent.isNotEmpty()) {
                undoStack.clear()
                redoStack.clear()
                isEdit(true)
                setTopStyle()
                binding.etDetail.setText(mEtContent)
                updateBtnModel(false)
                refreshUi(false)
            }
        }
        // Clears the editor and history and unlocks it; mEtContent, mMap and the result lists keep
        // their last values.
        binding.llDelete.clickWithLimit {
            binding.etDetail.setText("")
            undoStack.clear()
            redoStack.clear()
            isEdit(true)
            setTopStyle()
        }

        // 设置OCR结果监听器
        ocrHelper.setListener(this)
        ocrHelper.setEntryType(3)
        // Each choice hands off to ocrHelper; recognized text comes back through onOCRResult.
        binding.llUpload.clickWithLimit {
            MoreChoiceDialog.newInstance().apply {
                setOnChoiceClickListener(object : MoreChoiceDialog.OnChoiceClickListener {
                    override fun onCameraClick() {
                        ocrHelper.openCamera()
                    }
                    override fun onAlbumClick() {
                        ocrHelper.openAlbum()
                    }

                    override fun onFileUploadClick() {
                        ocrHelper.openFilePicker()
                    }
                })
            }.show(supportFragmentManager, "MoreChoiceDialog")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For this request code with RESULT_OK the returned string extra is submitted for a quick
        // check; missing data or a missing extra yields empty text, which is still submitted.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            mIsLLMModel = false
            refresh(data?.getStringExtra("").orEmpty())
        }
    }

    override fun observeModel() {
        // Quick-check results: mMap must be set before setEtData and setJJData read it, and the
        // loading dialog shown by refresh is dismissed here.
        viewModel.aiCheckUnitLiveData.observe(this) { it ->
            WeDialog.dismiss()
            updateBtnModel(true)
            mMap = convertAiCheckUnitsToMap(it)//分析数据
            setEtData(it)
            setJJData(0)
            refreshUi(true)
        }
        // Deep-check results follow the same order but go through setLLMJJData, which shows one
        // group without the horizontal tab row.
        viewModel.aiLLMCheckLiveData.observe(this) { it ->
            WeDialog.dismiss()
            updateBtnModel(true)
            mMap = convertAiCheckUnitsToMap(it)//分析数据
            setEtData(it)
            setLLMJJData(0)
            refreshUi(true)
        }
    }

    private fun refreshUi(checkEnd: Boolean) {
        // The expand button is shown only once a check has completed.
        if (checkEnd) binding.tvExtend.visibility = View.VISIBLE else binding.tvExtend.visibility = View.GONE
    }


    /**处理新的标记文本*/
    private fun setEtData(it: List<AiCheckUnit>) {
        // Spans are laid on mEtContent, the text that was submitted, because errPos offsets refer
        // to that text; the result then replaces whatever the editor held.
        mSpannableBuilder = SpannableStringBuilder(mEtContent)
        //添加标记span
        it.forEach { data ->
            val start = data.errPos
            // Half-open range: errPos 5 with errWord "abc" covers characters 5, 6 and 7, ending at
            // 8. An errPos plus length beyond the text length makes setSpan throw.
            val end = data.errPos + data.errWord.length
            // errLevel 1 to 8 and 13 each map to a color; any other level passes 0 to getColorRes.
            val colorId =
                if (data.errLevel == 1) R.color.orange_ff9 else if (data.errLevel == 2) R.color.blue_499 else if (data.errLevel == 3) R.color.red_fa6 else if (data.errLevel == 4) R.color.blue_429 else if (data.errLevel == 5) R.color.blue_39c else if (data.errLevel == 6) R.color.purple_7d3 else if (data.errLevel == 7) R.color.pink_e73 else if (data.errLevel == 8) R.color.green_94d
                    else  if (data.errLevel == 13) R.color.green_42a else 0
            val span=TextBackgroundSpan(getColorRes(colorId))
            // With EXCLUSIVE_INCLUSIVE, text typed right after a highlight extends it, while text
            // typed right before it does not.
            mSpannableBuilder.setSpan(
                span,
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        binding.etDetail.setText(mSpannableBuilder)
        xloge(" etBinding.etDetail.text " + binding.etDetail.text)
    }

    private var mEtContent = ""

    private fun refresh(it: String) {
        // Shows the loading dialog that the observers dismiss, and records the text as mEtContent
        // before dispatching, so highlights and replacements use exactly what was checked.
        WeDialog.loading(this, "审校中…")
        mEtContent = it
        if (mIsLLMModel) viewModel.aiLLMCheck(mEtContent)
        else viewModel.aiCheck(mEtContent)

    }

    /**true-检校模式 false-编辑模式*/
    private fun updateBtnModel(isCheckModel: Boolean) {
        // Check mode gives the quick-review button an outlined blue style and edit mode restores
        // the filled style with white text; both come through SkinManager so the active skin can
        // supply them.
        if (isCheckModel) {
            binding.tvQuickReview.setBackgroundDrawable(SkinManager.getAdaptDrawable(R.drawable.bg_stroke_blue,"bg_stroke_blue"))
            binding.tvQuickReview.setTextColor(SkinManager.getAdaptColor(R.color.txt_blue_normal,"txt_blue_normal"))
        } else {
            binding.tvQuickReview.setBackgroundDrawable(SkinManager.getAdaptDrawable(R.drawable.bg_login_sure,"bg_login_sure"))
            binding.tvQuickReview.setTextColor(SkinManager.getAdaptColor(R.color.txt_white,"txt_white"))
        }
    }


    /**
     * Category tabs: tapping one reloads the vertical list with the errors of the group at that
     * index.
     */
    private val mHAdapter: SmartReviewAdapter by lazy {
        SmartReviewAdapter(
            this@SmartReviewActivity, mutableListOf<ReviewBean>()
        ) { data, position, type, _ ->
            setJJData(position)
        }
    }

    /**
     * Item actions by type: 1001 applies the first suggested word, 1002 removes the highlight at
     * the error, and any other type scrolls the editor to it.
     */
    private val mAdapter: SmartReviewContentAdapter by lazy {
        SmartReviewContentAdapter(this@SmartReviewActivity, mutableListOf<AiCheckUnit>()) { data, position, type, _ ->
            if (type == 1001) {
                // The snapshot is taken before the replacement so undo can return to the
                // uncorrected text and mode; the corrected text is then rechecked in the current
                // mode. corWord needs at least one element.
                undoStack.add(StatusBean(mEtContent, mIsLLMModel))
                setTopStyle()
                refresh(replaceSubstring(mEtContent, data.corWord[0], data.errPos, data.errWord.length))
            } else if (type == 1002) {
                // Removes the highlight without changing the text or mEtContent; the edited
                // builder is set again so the editor shows the change.
                removeSpanAtPosition(mSpannableBuilder, data.errPos)
                binding.etDetail.setText(mSpannableBuilder)
            } else {
                txtScrollToPosition(data.errPos)
            }
        }
    }

    // 将指定位置的字符串修改为另一个字符串
    private fun replaceSubstring(source: String, replacement: String, startIndex: Int, endIndex: Int): String {
        // The fourth argument is used as a length: source "hello world", replacement "there", 6
        // and 5 give "hello " + "there" + "" = "hello there". startIndex plus that length must not
        // exceed the source length, or substring throws.
        val sourceBeforeSub = source.substring(0, startIndex)
        val sourceAfterSub = source.substring(startIndex + endIndex)
        return sourceBeforeSub + replacement + sourceAfterSub
    }

    /**
     * 移除指定位置的span
     * @param spannable
     * @param position
     */
    fun removeSpanAtPosition(spannable: SpannableStringBuilder, position: Int): SpannableStringBuilder {
        // Collects spans of every type, not only TextBackgroundSpan, so any span covering the
        // position is removed.
        val spans = spannable.getSpans(
            0, spannable.length, Any::class.java
        )
        for (span in spans) {
            val spanStart = spannable.getSpanStart(span)
            val spanEnd = spannable.getSpanEnd(span)
            // Start-inclusive, end-exclusive: a span over 5 to 8 is removed for positions 5, 6 or
            // 7 but not 8. The builder is changed in place and the same instance is returned.
            if (spanStart <= position && position < spanEnd) {
                spannable.removeSpan(span)
            }
        }
        return spannable
    }

    private fun txtScrollToPosition(offset: Int) {
        // layout is null until the editor has been laid out, and the scroll is then skipped;
        // otherwise the scroll view moves so the line holding the offset sits at its top.
        val layout = binding.etDetail.layout
        if (null != layout) {
            val line = layout.getLineForOffset(offset)
            val y = layout.getLineTop(line)
            binding.scrollView.scrollTo(0, y)
        }
    }

    private fun isEdit(isEdit: Boolean) {
        // Focus, cursor and selection are toggled together so the editor is either fully editable
        // or read-only; the clean-tag button is selected whenever editing is locked.
        binding.etDetail.isFocusableInTouchMode = isEdit
        binding.etDetail.isCursorVisible = isEdit
        binding.etDetail.isFocusable = isEdit
        binding.etDetail.setTextIsSelectable(isEdit)
        mIsEdit = isEdit
        binding.llCleanTag.isSelected = !isEdit
    }

    private fun undo() {
        // Moves the current text and mode onto the redo stack, restores the mode from the top undo
        // entry, resubmits its text and only then pops it, since the text is read before the pop.
        // Each undo therefore runs a new check rather than restoring cached results.
        if (!undoStack.isEmpty()) {
            redoStack.add(StatusBean(mEtContent, mIsLLMModel))
            mIsLLMModel = undoStack.last().isLLMModel
            refresh(undoStack.last().content)
            undoStack.removeAt(undoStack.lastIndex)

        }
        setTopStyle()
    }

    private fun setTopStyle() {
        val ivBackGray = SkinManager.getAdaptMipmap(R.mipmap.ic_review_back_gray,"ic_review_back_gray")
        val ivBackBlack = SkinManager.getAdaptMipmap(R.mipmap.ic_review_back_black,"ic_review_back_black")
        val ivNextGray = SkinManager.getAdaptMipmap(R.mipmap.ic_review_next_gray,"ic_review_next_gray")
        val ivNextBlack = SkinManager.getAdaptMipmap(R.mipmap.ic_review_next_black,"ic_review_next_black")
        // Each arrow is black when its stack has entries and gray when it is empty, so this must
        // be called after every change to either stack.
        if (undoStack.isEmpty()) {
            binding.ivBack.setImageDrawable(ivBackGray)
        } else {
            binding.ivBack.setImageDrawable(ivBackBlack)
        }

        if (redoStack.isEmpty()) {
            binding.ivNext.setImageDrawable(ivNextGray)
        } else {
            binding.ivNext.setImageDrawable(ivNextBlack)
        }

    }

    private fun redo() {
        // Mirror of undo: the current state goes onto the undo stack, and the top redo entry is
        // resubmitted and then popped.
        if (!redoStack.isEmpty()) {
            undoStack.add(StatusBean(mEtContent, mIsLLMModel))
            mIsLLMModel = redoStack.last().isLLMModel
            refresh(redoStack.last().content)
            redoStack.removeAt(redoStack.lastIndex)
        }
        setTopStyle()
    }

    /**
     * One history entry: the submitted text and whether it was checked in deep mode.
     */
    data class StatusBean(val content: String, val isLLMModel: Boolean)

    private fun setJJData(position: Int) {
        /**
         * position indexes the map's keys in iteration order and must be below the key count; on
         * an empty map both adapters are cleared. Either way the editor is locked, the quick
         * no-data view is updated and the panel expands.
         */
        if (mMap!!.isNotEmpty()) {
            contentBinding.rvH.visibility = View.VISIBLE
            var i = position
            mHAdapter.setHData(mMap!!.keys.toMutableList(), i)
            mAdapter.setItems(mMap!![mMap!!.keys.toList()[i]]!!)
        } else {
            mHAdapter.setItems(mutableListOf())
            mAdapter.setItems(mutableListOf())
        }
        isEdit(false)
        setQuickReviewNoData()
        setCenter()
    }

    private fun setLLMJJData(position: Int) {
        // Only the group at position is shown and the tab row is hidden; the observer passes 0, so
        // deep results display the first group's errors.
        if (mMap!!.isNotEmpty()) {
            var i = position
            mAdapter.setItems(mMap!![mMap!!.keys.toList()[i]]!!)
        } else {
            mAdapter.setItems(mutableListOf())
        }
        contentBinding.rvH.visibility = View.GONE
        isEdit(false)
        setDeepReviewNoData()
        setCenter()
    }

    /**快速审核 无数据处理*/
    private fun setQuickReviewNoData() {
        // With no results, both lists are hidden and the no-data button offers the other mode,
        // here switching to deep and resubmitting the editor text. The click handler is bound
        // again on each call.
        if (mMap!!.isEmpty()) {
            contentBinding.includeNoData.llNone.visibility = View.VISIBLE
            contentBinding.includeNoData.tvErrorMsg.text = getString(R.string.str_smart_quick_review_tips)
            contentBinding.includeNoData.tvReviewBtn.text = getString(R.string.str_smart_deep_review)
            contentBinding.includeNoData.tvReviewBtn.clickWithLimit {
                mIsLLMModel = true
                refresh(binding.etDetail.text.toString())
            }
            contentBinding.rvH.visibility = View.GONE
            contentBinding.rvV.visibility = View.GONE
        } else {
            contentBinding.rvH.visibility = View.VISIBLE
            contentBinding.rvV.visibility = View.VISIBLE
            contentBinding.includeNoData.llNone.visibility = View.GONE
        }
    }

    /**深度审核 无数据处理*/
    private fun setDeepReviewNoData() {
        // Same as the quick variant with the modes swapped; when results exist the tab row stays
        // hidden, matching setLLMJJData.
        if (mMap!!.isEmpty()) {
            contentBinding.includeNoData.llNone.visibility = View.VISIBLE
            contentBinding.includeNoData.tvErrorMsg.text = getString(R.string.str_smart_deep_review_tips)
            contentBinding.includeNoData.tvReviewBtn.text = getString(R.string.str_smart_quick_review)
            contentBinding.includeNoData.tvReviewBtn.clickWithLimit {
                mIsLLMModel = false
                refresh(binding.etDetail.text.toString())
            }
            contentBinding.rvH.visibility = View.GONE
            contentBinding.rvV.visibility = View.GONE
        } else {
            contentBinding.rvH.visibility = View.GONE
            contentBinding.rvV.visibility = View.VISIBLE
            contentBinding.includeNoData.llNone.visibility = View.GONE
        }
    }

    private fun setNoData() {
        if (mMap!!.isEmpty()) {
            contentBinding.includeNoData.llNone.visibility = View.VISIBLE
            contentBinding.rvH.visibility = View.GONE
            contentBinding.rvV.visibility = View.GONE
        } else {
            contentBinding.rvH.visibility = View.VISIBLE
            contentBinding.rvV.visibility = View.VISIBLE
            contentBinding.includeNoData.llNone.visibility = View.GONE
        }
    }

    private fun setCenter() {
        // Expands the container, then shows the tab row again only in quick mode, because
        // setLLMJJData hides it.
        binding.llContainer.setCenter()//父容器
        changeView(true)
        if (!mIsLLMModel) contentBinding.rvH.visibility = View.VISIBLE
        mHAdapter.notifyDataSetChanged()
        xloge("flag--mHAdapter.mEntities.size" + mHAdapter.itemCount)
    }

    private val screenHeight: Int by lazy {
        // Read once on first use; later changes to the display height are not picked up.
        resources.displayMetrics.heightPixels
    }

    private fun setBottom() {
        binding.llContainer.setBottom()
        changeView(false)
    }

    private fun changeView(isExpand: Boolean) {
        // Shows the fold and clean-edit buttons only while expanded, then sets the editor's bottom
        // padding. Expanded: widgetsY minus two fifths of the screen height, so widgets at y 1500
        // on a 2000 px screen give 1500 − 800 = 700. Collapsed: the text size truncated, so 42.5
        // px gives 42.
        if (isExpand) {
            binding.tvFold.visibility = View.VISIBLE
            binding.llCleanEditMode.visibility = View.VISIBLE
        } else {
            binding.tvFold.visibility = View.GONE
            binding.llCleanEditMode.visibility = View.GONE
        }
        mHAdapter.notifyDataSetChanged()
        val coordinates = IntArray(2)
        binding.rlWidgets.getLocationOnScreen(coordinates)
        val widgetsY = coordinates[1]
        // 屏幕高度的2/5
        val availableHeightFraction = screenHeight * 2 / 5

        // 计算偏移量
        val offset = if (isExpand) widgetsY - availableHeightFraction else
            binding.etDetail.textSize.toInt()
        // 设置EditText的底部边距
        binding.etDetail.setPadding(binding.etDetail.paddingLeft,
            binding.etDetail.paddingTop,
            binding.etDetail.paddingRight,
            offset)

    }

    fun etInsertText(et: EditText, pasteText: String) {
        // 获取文本中的游标位置
        val selectionStart = et.selectionStart
        // selectionStart is -1 when the editor has no selection; the text is then appended and the
        // cursor moved to the end. Otherwise it goes in at the cursor and the cursor lands after
        // it, so cursor 3 with "ab" gives cursor 5. A selected range is not replaced; the text is
        // inserted at its start.
        if (selectionStart == -1) {
            et.text.insert(et.text.toString().length, pasteText)
            et.setSelection(et.text.length)
        } else {
            //插入到游标位置
            et.text.insert(selectionStart, pasteText)
            et.setSelection(selectionStart + pasteText.length)
        }
    }

    // 实现OCR结果监听器方法
    override fun onOCRResult(texts: List<String>) {
        // Recognized blocks are joined one per line and always sent for a quick check, replacing
        // mEtContent.
        val text = texts.joinToString("\n")
        mIsLLMModel = false
        refresh(text)
    }

    override fun onOCRCancelled() {
        // Cancelling only logs; the editor and the results are left unchanged.
        xloge("OCR cancelled")
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

    companion object {
        const val REQUEST_CODE_CAMERA_SMART_REFRESH = 1000
    }
}
