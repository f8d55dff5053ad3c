/*
 * Shows an AI briefing report for the date passed in the launching intent, using a DiscoverModel
 * view model. initData requests the detail, and observeModel fills the header texts, the
 * proportion bar with its legend and the card list, then reveals the feedback area. The feedback
 * buttons keep selectedQuantity and selectedQuality, which submit sends along with thisDate and
 * thisDocCount taken from the detail. The voice buttons read every card summary through
 * TtsManager, tagging each playback with lastPlayRecordId so onCompletion only resets the buttons
 * for the latest playback. Sharing fetches share data for currentDetail and opens a ShareDialog;
 * each request starts a loading indicator that its observer or onReceivedStateEvent stops.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.audio.AudioCompletionListener
import com.briralin.library.audio.TtsManager
import com.briralin.library.utils.GridSpaceItemDecorationUtil
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.data.CategoryConfig
import com.drarivel.quotation.dictionary.databinding.ActivityAibriefingBinding
import com.drarivel.quotation.dictionary.entity.AiReportDetailBean
import com.drarivel.quotation.dictionary.entity.RecommendCardBean
import com.drarivel.quotation.dictionary.entity.ReferenceInfo
import com.drarivel.quotation.dictionary.entity.ShareDataResponse
import com.drarivel.quotation.dictionary.share.entity.ShareContent
import com.drarivel.quotation.dictionary.share.ui.ShareDialog
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView
import com.drarivel.quotation.dictionary.ui.adapter.AIBriefingEventAdapter
import com.drarivel.quotation.dictionary.ui.adapter.CategoryLegendAdapter
import com.drarivel.quotation.dictionary.ui.dialog.AISpeedReadBottomSheetDialog
import com.drarivel.quotation.dictionary.ui.view.ProportionBarView
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.vm.DiscoverModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.StatusBarUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

class AIBriefingActivity : BaseModelActivity<DiscoverModel, ActivityAibriefingBinding>(),
    AudioCompletionListener {
    /**
     * Id of the most recent TTS request, compared in onCompletion; it stays empty until the first
     * playback starts.
     */
    var lastPlayRecordId = ""
    /**
     * Stays null until a non-null detail is observed, and sharing does nothing while it is null.
     */
    private var currentDetail: AiReportDetailBean? = null
    /**
     * For both ratings 0 means nothing selected; otherwise the value is 1 to 3 as mapped from the
     * buttons below.
     */
    private var selectedQuality = 0
    private var selectedQuantity = 0
    /**
     * Copied from the report when the detail arrives and sent with the feedback; they stay "" and
     * 0 until then.
     */
    private var thisDate = ""
    private var thisDocCount = 0
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setViewHeightAsStatusBar(binding.toolbarCollapsedBg)

        // 设置AppBarLayout滚动监听，控制折叠状态下的背景透明度
        setupAppBarListener()

        // The expanded and collapsed toolbars each have their own copy of every button, so back,
        // history, share and voice are wired twice with the same action.
        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.btnBackCollapsed.setOnClickListener {
            finish()
        }

        binding.llBtnGoReportH.setOnClickListener {
            startActivity(Intent(this, HistoryReportActivity::class.java))
        }
        binding.llBtnGoReportHCollapsed.setOnClickListener {
            startActivity(Intent(this, HistoryReportActivity::class.java))
        }
        binding.recyclerReport.layoutManager = LinearLayoutManager(this)
        binding.recyclerReport.adapter = eventAdapter
        // Quantity scores: too little is 3, moderate is 2 and too much is 1.
        val quantityButtons = listOf(
            binding.layoutFeedback.btnTooLittle to 3,
            binding.layoutFeedback.btnModerate to 2,
            binding.layoutFeedback.btnTooMuch to 1
        )
        // Tapping the selected button again clears it to 0. Tapping any other button resets all
        // three and then highlights that one, so at most one is selected; e.g. with
        // selectedQuantity 3, tapping moderate resets all, sets 2 and highlights moderate.
        for ((button, value) in quantityButtons) {
            button.setOnClickListener {
                if (selectedQuantity == value) {
                    // 再次点击取消选中，恢复当前按钮为默认状态
                    selectedQuantity = 0
                    resetButtonState(button, false)
                } else {
                    // 重置所有按钮为默认状态
                    for ((btn, _) in quantityButtons) {
                        resetButtonState(btn, false)
                    }
                    // 设置当前按钮为选中状态并更新选中值
                    selectedQuantity = value
                    resetButtonState(button, true)
                }
            }
        }

        // Quality scores: poor is 3, average is 2 and good is 1, with the same toggle behaviour as
        // the quantity buttons.
        val qualityButtons = listOf(
            binding.layoutFeedback.btnPoor to 3,
            binding.layoutFeedback.btnAverage to 2,
            binding.layoutFeedback.btnGood to 1
        )
        for ((button, value) in qualityButtons) {
            button.setOnClickListener {
                if (selectedQuality == value) {
                    // 再次点击取消选中，恢复当前按钮为默认状态
                    selectedQuality = 0
                    resetButtonState(button, false)
                } else {
                    // 重置所有按钮为默认状态
                    for ((btn, _) in qualityButtons) {
                        resetButtonState(btn, false)
                    }
                    // 设置当前按钮为选中状态并更新选中值
                    selectedQuality = value
                    resetButtonState(button, true)
                }
            }
        }
        binding.layoutFeedback.btnSubmit.setOnClickListener {
            // Either rating alone is enough; the other is sent as 0. E.g. choosing only good
            // submits quantity 0 and quality 1.
            if (selectedQuantity == 0 && selectedQuality == 0) {
                ToastUtil.showLong("请至少选择一项评价")
                return@setOnClickListener
            }
            // The loading is stopped by the aiSubmitFeedback observer or by onReceivedStateEvent;
            // the selections are not cleared after submitting.
            startLoading("");
            viewModel.aiSubmitFeedback(thisDate, thisDocCount, selectedQuantity, selectedQuality)
        }
        binding.aiUserName.text = UserCache.getName()
        // Each card opens a bottom sheet built from that card's own item.
        eventAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            val bottomSheet = AISpeedReadBottomSheetDialog.newInstance(item)
            bottomSheet.show(supportFragmentManager, "AISpeedReadBottomSheetDialog")
        }
        // Registered here and unregistered in onDestroy; playback completions arrive through
        // onCompletion.
        TtsManager.registerOnCompletionListener(this)
        Glide.with(this)
            .load(UserCache.getProfilePicture())
            .into(binding.aiUserHead)
        binding.btnShare.setOnClickListener {
            getShareContent()
        }
        binding.btnShareCollapsed.setOnClickListener {
            getShareContent()
        }
    }

    override fun initData() {
        // Without a "date" extra nothing is requested and the time labels are left unchanged.
        intent.getStringExtra("date")?.let {
            startLoading("请稍后")
            viewModel.getAIBriefDetail(it)
            binding.tvReportTimeCollapsed.text=formatDate(it)
            binding.tvReportTime.text=formatDate(it)
        }
        binding.btnGoVoice.setOnClickListener {
            goToPlayVoice()
        }
        binding.btnGoVoiceCollapsed.setOnClickListener {
            goToPlayVoice()
        }
    }

    /**
     * The request is skipped while currentDetail is null; the result comes back through the
     * shareData observer.
     */
    private fun getShareContent() {
        currentDetail?.let { detail ->
            startLoading("加载中")
            viewModel.getShareContent("aiBriefing", true, detail)
        }
    }

    override fun observeModel() {
        // A null detail only stops the loading and leaves the screen as it was.
        viewModel.aiBriefDetail.observe(this) { detail ->
            stopLoading()
            when (detail) {
                null -> {}//没有详情

                else -> {
                    currentDetail = detail
                    val report = detail.reportInfo
                    binding.tvShowDescription.text =
                        "阅读时长 ${report.estimatedReadingMinutes} 分钟 | 专属文章 ${report.totalEvents} 篇"
                    binding.aiCreateTime.text = formatDateTime(report.generateTime)
                    binding.aiShowAllReport.text =
                        "从您订阅的 ${report.categoryCount} 个频道中，为您精选了 ${report.totalEvents} 篇稿件"
                    // Only categories whose eventIds are non-null and non-empty reach the bar,
                    // each counted by its eventIds size; e.g. A with three ids and B with null ids
                    // give just (A, 3).
                    if (report.categories.isNotEmpty()) {
                        setupSingleBar(report.categories
                            .filter { it.eventIds?.isNotEmpty() ?: false }
                            .map { it.category to it.eventIds!!.size })
                    }
                    // Kept for the feedback request made by the submit button.
                    thisDate = report.reportDate
                    thisDocCount = report.totalEvents
                    // Flattens the categories in order into one card list, each event tagged with
                    // its category name and color. isFirstInCategory is true only for index 0 of
                    // each category, so a category with three events gives true, false, false; a
                    // null eventList adds no cards.
                    if (detail.categories.isNotEmpty()) {
                        val rightList = ArrayList<RecommendCardBean>()
                        detail.categories.forEach { it ->
                            val category = it.category
                            val color = CategoryConfig.getColor(categoryName = category)
                            it.eventList?.forEachIndexed { index, it ->
                                rightList.add(
                                    RecommendCardBean(
                                        title = it.title,
                                        summary = it.summary,
                                        referCount = it.referCount,
                                        createTime = it.createTime,
                                        references = it.references.map {
                                            // Each reference is copied field by field into the
                                            // card's ReferenceInfo type.
                                            ReferenceInfo(
                                                it.url,
                                                it.pubtime,
                                                it.id,
                                                it.title,
                                                it.website,
                                                it.fromInfo
                                            )
                                        },
                                        categoryName = category,
                                        categoryColor = color,
                                        isFirstInCategory = index == 0,
                                        keyPoints = it.keyPoints,
                                        simiId = it.simiId,
                                        fromCollection = it.fromCollection,
                                    )
                                )
                            }
                        }
                        // Replaces the whole list; the feedback area is shown only when
                        // detail.categories is non-empty.
                        eventAdapter.submitList(rightList)
                        // 渲染完成后显示反馈区域
                        binding.layoutFeedback.root.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Any emission counts as success, since the emitted value is not inspected.
        viewModel.aiSubmitFeedback.observe(this) {
            stopLoading()
            ToastUtil.showLong("提交成功")
        }
        // A null share response only stops the loading, and no dialog is shown.
        viewModel.shareData.observe(this) {
            stopLoading()
            it?.let { it1 ->
                shareContent(it1)
            }
        }
    }

    /**
     * Any state event stops the loading, whatever its type and message, so a failed request does
     * not leave the indicator running.
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {
        stopLoading()
    }

    private fun shareContent(info: ShareDataResponse) {
        // Copying yields the H5 link, the image option yields shareUrl, falling back to an empty
        // string when it is null, and sharing to an app builds a ShareContent from the H5 link and
        // the title string resource.
        val qrPhoto = info.shareUrl ?: ""
        val url = info.shareH5;
        val mImgDialog = ShareDialog(this, object : ShareRecyclerView.ItemClickListener {
            override fun clickCopy(backCall: ShareRecyclerView.CopyCallback) {
                backCall.onResult(url)
            }

            override fun clickImage(backCall: ShareRecyclerView.ImageCallback) {
                backCall.onResult(qrPhoto)
            }

            override fun clickShareApp(backCall: ShareRecyclerView.ShareAppCallback) {
                val title = getString(R.string.share_title_ai_briefing)
                val model = ShareContent(url, title, "      ")
                backCall.onResult(model)
            }
        })
        mImgDialog.show()
    }

    private val categoryLegendAdapter by lazy { CategoryLegendAdapter() }
    /**
     * Besides feeding the card list, this adapter's items are the text source for voice playback.
     */
    private val eventAdapter by lazy { AIBriefingEventAdapter() }
    private fun setupAppBarListener() {
        // scrollPercentage is abs(offset) / totalScrollRange, or 0 when the range is 0. E.g. with
        // a range of 300 and an offset of -150 it is 0.5, so the expanded buttons and top block
        // sit at 0.5 alpha and the collapsed buttons and background at 0.5; at -300 only the
        // collapsed set is visible.
        binding.appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            val scrollPercentage = if (totalScrollRange != 0) {
                abs(verticalOffset).toFloat() / totalScrollRange.toFloat()
            } else {
                0f
            }

            // 控制原始头部用的透明度（展开状态的内容） - 向上移动时逐渐透明
            binding.toolbarButtonsExpanded.alpha = 1f - scrollPercentage
            binding.toolbarButtonsCollapsed.alpha = scrollPercentage
            // 控制折叠状态下的背景透明度 - 向上移动时逐渐显示
            binding.toolbarCollapsedBg.alpha = scrollPercentage
            binding.constraintLayoutTop.alpha = 1f - scrollPercentage
        }
    }

    /**
     * The bar and the four-column legend share the same list order, and each legend item gets its
     * color from CategoryConfig.getColor by category name.
     */
    private fun setupSingleBar(list: List<Pair<String, Int>>) {
        val bar = findViewById<ProportionBarView>(R.id.proportionBar)
        bar.setDataByCount(list, CategoryConfig.COLOR_MAP)
        bar.barHeightDp = 16f
        bar.cornerRadiusDp = 8f
        bar.overlapDp = 10f
        bar.minWidthDp = 10f
        binding.recyclerLegend.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerLegend.addItemDecoration(
            GridSpaceItemDecorationUtil(
                verticalSpace = 2,
                horizontalSpace = 2,
                excludeFirstTop = false,
                excludeLastBottom = false,
                excludeLastRight = false
            )
        ) // 间距2dp
        binding.recyclerLegend.adapter = categoryLegendAdapter
        categoryLegendAdapter.submitList(
            list.map { CategoryLegendAdapter.Item(it.first, CategoryConfig.getColor(it.first)) })
    }

    /**
     * Splits on "-" and needs exactly three parts. Month and day parse as integers, which drops
     * leading zeros, while the year is ignored; e.g. parts 08 and 05 give 8月5日. Any other shape or
     * a non-numeric part returns the input unchanged.
     */
    fun formatDate(originalDate: String): String {
        val parts = originalDate.split("-")
        // 检查格式是否正确（包含年、月、日三部分）
        if (parts.size != 3) {
            return originalDate
        }
        // 获取月和日（去除前导零，例如08 -> 8）
        val month = parts[1].toIntOrNull() ?: return originalDate
        val day = parts[2].toIntOrNull() ?: return originalDate
        // 返回转换后的格式
        return "${month}月${day}日"
    }

    /**
     * Both states take their drawable and text color from SkinManager, each looked up by resource
     * id and resource name.
     */
    private fun resetButtonState(button: TextView, isSelected: Boolean) {
        if (isSelected) {
            // 选中状态
            button.setBackgroundDrawable(
                SkinManager.getAdaptDrawable(R.drawable.btn_feedback_selected, "btn_feedback_selected")
            )
            button.setTextColor(SkinManager.getAdaptColor(R.color.white, "white"))
        } else {
            // 默认状态
            button.setBackgroundDrawable(
                SkinManager.getAdaptDrawable(R.drawable.btn_feedback_unselected, "btn_feedback_unselected")
            )
            button.setTextColor(SkinManager.getAdaptColor(R.color.txt_normal, "txt_normal"))
        }
    }

    /**
     * Drops everything after the last "." (a string without one is kept whole) and parses the rest
     * with a literal T between date and time. E.g. a time part of 09:30:15.123 loses .123 and is
     * printed as 09:30 followed by 生成. A null parse result or any exception returns the input
     * unchanged.
     */
    fun formatDateTime(dateTimeStr: String): String {
        try {
            // 移除最后一个"."之后的部分，只保留到秒
            val dateTimeWithoutMillis = dateTimeStr.substringBeforeLast(".")
            // 解析输入的日期时间字符串
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val date = inputFormat.parse(dateTimeWithoutMillis) ?: return dateTimeStr

            // 创建输出格式：yyyy年M月d日HH:mm 生成
            val outputFormat = SimpleDateFormat("yyyy年M月d日HH:mm 生成", Locale.getDefault())
            return outputFormat.format(date)
        } catch (e: Exception) {
            // 如果解析失败，返回原始字符串
            return dateTimeStr
        }
    }

    /**
     * 处理语音播报点击事件
     * 根据当前是否正在播报状态来决定执行播报还是停止操作
     */
    private fun goToPlayVoice() {
        // 检查两个按钮中是否有任何一个处于播报状态
        val currentlySpeaking =
            binding.btnGoVoice.isCurrentlySpeaking() || binding.btnGoVoiceCollapsed.isCurrentlySpeaking()
        // Playback counts as running if either button reports it, and stopping resets both buttons
        // together.
        if (currentlySpeaking) {
            // 如果正在播报，则停止TTS并更新按钮状态
            TtsManager.stop()
            binding.btnGoVoice.setSpeakingState(false)
            binding.btnGoVoiceCollapsed.setSpeakingState(false)
        } else {
            // 开始播报逻辑
            val textsToSpeak = eventAdapter.getItems()
                .map { it.summary }
                .joinToString(",")
            // All summaries are joined with commas into one utterance. A new id from the current
            // milliseconds marks this playback, so completion of an earlier one is ignored by
            // onCompletion.
            lastPlayRecordId = System.currentTimeMillis().toString()
            TtsManager.speak(textsToSpeak, lastPlayRecordId)
            // 同时更新两个按钮的状态为播报中
            binding.btnGoVoice.setSpeakingState(true)
            binding.btnGoVoiceCollapsed.setSpeakingState(true)
        }
    }

    /**
     * Stops any playback started here and removes the listener registered in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        TtsManager.stop()
        TtsManager.unregisterOnCompletionListener(this)
    }

    /**
     * Switches to the main dispatcher before touching views. Only a completion whose id matches
     * lastPlayRecordId resets the buttons, so a playback that was stopped and restarted keeps its
     * new speaking state.
     */
    override fun onCompletion(playId: String?) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (playId == lastPlayRecordId) {
                //停止全部
                binding.btnGoVoice.setSpeakingState(false)
                binding.btnGoVoiceCollapsed.setSpeakingState(false)
            }
        }
    }

}
