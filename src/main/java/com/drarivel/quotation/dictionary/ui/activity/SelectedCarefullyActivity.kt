/*
 * Shows a collapsible-header screen that lists items from DiscoverModel, puts today's date and
 * weekday in the header, and offers pull-to-refresh, a share dialog and text-to-speech of every
 * item title. initView wires the views and listeners, requests the first page and registers with
 * TtsManager. observeModel then sends list results to the adapter and share results to the dialog.
 * Playback is tracked through lastPlayRecordId, which starts from the intent extra and is replaced
 * whenever speech starts here. onCompletion and onDestroy compare against it to decide icon
 * changes and whether to stop speech.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.audio.AudioCompletionListener
import com.briralin.library.audio.TtsManager
import com.briralin.library.ext.xloge
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.google.android.material.appbar.AppBarLayout
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityCollapsibleHeaderBinding
import com.drarivel.quotation.dictionary.entity.ShareDataResponse
import com.drarivel.quotation.dictionary.share.entity.ShareContent
import com.drarivel.quotation.dictionary.share.ui.ShareDialog
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.adapter.SelectedCarefullAdapter
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.DiscoverModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.StatusBarUtils
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

class SelectedCarefullyActivity :
    BaseModelActivity<DiscoverModel, ActivityCollapsibleHeaderBinding>(), AudioCompletionListener {
    /**
     * Starts as the id passed in the intent and is replaced by a timestamp string each time
     * goToPlayVoice starts speech. It is compared with TtsManager's current id, completion ids and
     * the original extra.
     */
    private var lastPlayRecordId: String = ""
    /**
     * Sent with every list request; the observer also reads it to choose between replacing and
     * appending adapter data.
     */
    private var page = 1
    private var pageSize = 30
    /**
     * Created lazily on first use in setupRecyclerView, so the same instance serves clicks, list
     * updates and the text spoken by goToPlayVoice.
     */
    private val newsAdapter by lazy {
        SelectedCarefullAdapter()
    }

    companion object {
        /**
         * Intent key for the play record id, read in initView and read again in onDestroy to see
         * whether playback changed while on this screen.
         */
        const val EXTRA_PLAY_RECORD_ID = "lastPlayRecordId"
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setViewHeightAsStatusBar(binding.toolbarCollapsedBg)
        lastPlayRecordId = intent.getStringExtra(EXTRA_PLAY_RECORD_ID) ?: ""
        val (date, week) = getTodayInfo()
        binding.tvShowTopDate.text = date
        binding.tvShowTopWeek.text = week
        setupRecyclerView()
        setupAppBarListener()
        setupButtonListeners()
        viewModel.getSelectedList(page, pageSize)
        binding.refreshSelectedCarefully.setOnRefreshListener {
            // Resetting to 1 makes the observer call submitList, so a refresh replaces the list
            // instead of appending to it.
            page = 1
            viewModel.getSelectedList(page, pageSize)
        }
        binding.refreshSelectedCarefully.setEnableLoadMore(false);
        binding.ivPlay.setOnClickListener {
            goToPlayVoice()
        }

        // Registering lets onCompletion restore the play icon. If the playback passed in is still
        // running when the screen opens, the button shows pause at once.
        TtsManager.registerOnCompletionListener(this)
        if (TtsManager.isCurrentPlayId(lastPlayRecordId)) {
            binding.ivPlay.setImageResource(R.mipmap.ic_select_carefully_pause)
        }

    }

    private fun getShareContent() {
        // The loading indicator is dismissed either by the shareData observer or by
        // onReceivedStateEvent on failure.
        startLoading("加载中")
        viewModel.getShareContent("currentAffairs", false, emptyMap<String, Any>())
    }


    override fun observeModel() {

        // Every emission ends the refresh spinner first, even a null or empty result, which leaves
        // the adapter untouched. With page 1, thirty results replace the list; with any later page
        // they are appended.
        viewModel.selectedInLiveData.observe(this) { data ->
            finishRefreshOrLoadMore()
            data?.apply {
                if (datasource.isNotEmpty()) {
                    // 第一页直接提交，其余追加
                    if (page == 1) {
                        newsAdapter.submitList(datasource)
                    } else {
                        newsAdapter.addAll(datasource)
                    }
                }
            }
        }

        viewModel.shareData.observe(this) { data ->
            stopLoading()

            data?.apply {
                shareContent(this)
            }

        }
    }

    /**
     * Failure path for model requests: ends the refresh and loading states so the screen is not
     * left waiting, then shows the error code and message.
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {
        finishRefreshOrLoadMore()
        stopLoading()
        ToastUtil.showLong("errorCode:$type  errorMsg: $msg")
    }

    /**
     * Both states are finished in one chained call, so callers need not know whether a refresh or
     * a load-more was running.
     */
    private fun finishRefreshOrLoadMore(){
        binding.refreshSelectedCarefully.finishRefresh()
            .finishLoadMore()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(LinearSpaceItemDecorationUtil(6,0,true,true))
        binding.recyclerView.adapter = newsAdapter


        // Items with a non-empty publishUrlCommon open in the web launcher with a title bar,
        // sharing, inType 1 and the item attached. Other items only show a toast.
        newsAdapter.setOnItemClickListener { adapter, view, position ->

            if (adapter.getItem(position).publishUrlCommon.isNotEmpty()) {
                H5WebLauncher
                    .with(this)
                    .title(getString(R.string.str_common_szjx))
                    .url(adapter.getItem(position).publishUrlCommon)
                    .showTitleBar(true)
                    .shareable(true)
                    .inType(1)
                    .data(newsAdapter.getItem(position))
                    .launch()
            } else {
                ToastUtil.showLong("暂无详情")
            }
        }
    }

    private fun setupAppBarListener() {
        // Turns the app bar offset into a collapse ratio from 0 to 1. Example: totalScrollRange
        // 200 and verticalOffset -50 give a ratio of 0.25, so the expanded buttons and top layout
        // get alpha 0.75 and the collapsed toolbar and background get 0.25. A zero range gives
        // ratio 0 instead of dividing by zero.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            val collapseRatio = if (totalScrollRange != 0) {
                abs(verticalOffset).toFloat() / totalScrollRange
            } else {
                0f
            }
            // 透明度随折叠比例变化
            val expandedAlpha = 1f - collapseRatio
            val collapsedAlpha = collapseRatio
            // 应用透明度
            binding.toolbarButtonsExpanded.alpha = expandedAlpha
            binding.toolbarButtonsCollapsed.alpha = collapsedAlpha
            binding.toolbarCollapsedBg.alpha = collapsedAlpha
            binding.constraintLayoutTop.alpha = expandedAlpha
        })
    }


    /**
     * The expanded and collapsed toolbars each have their own back and share buttons, and each
     * pair does the same thing.
     */
    private fun setupButtonListeners() {
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.btnBackCollapsed.setOnClickListener {
            onBackPressed()
        }

        binding.btnShare.setOnClickListener {
            getShareContent()
        }

        binding.btnShareCollapsed.setOnClickListener {
            getShareContent()
        }
    }

    private fun shareContent(shareDataResponse: ShareDataResponse) {
        val shareId = shareDataResponse.shareId
        val shareUrl = shareDataResponse.shareUrl
        val url = "https://share.example/szjx/index.html"
        xloge("分享链接shareH5: ${shareDataResponse.shareH5}\n 分享链接H5AllDataUrl: ${url}")

        // Copy and app sharing both use the fixed url, with the title and description taken from
        // string resources. The image action returns an empty string.
        val dialog = ShareDialog(this, object : ShareRecyclerView.ItemClickListener {
            override fun clickCopy(callback: ShareRecyclerView.CopyCallback) {
                // 复制内容为分享地址
                callback.onResult(url)

            }

            override fun clickImage(callback: ShareRecyclerView.ImageCallback) {
                // 不提供图片地址
                callback.onResult("")
            }

            override fun clickShareApp(callback: ShareRecyclerView.ShareAppCallback) {

                callback.onResult(
                    ShareContent(
                        url = url,
                        title = getString(R.string.share_title_news_politics_digest),
                        description = getString(R.string.share_description_news_politics_digest)
                    )
                )
            }
        },
            true, false, true
        )
        dialog.show()


    }

    fun getTodayInfo(): Pair<String, String> {
        val calendar = Calendar.getInstance()

        // 1. 获取日期 (MM/dd)
        val month = String.format(Locale.CHINA, "%02d", calendar.get(Calendar.MONTH) + 1)
        val day = String.format(Locale.CHINA, "%02d", calendar.get(Calendar.DAY_OF_MONTH))
        val dateStr = "$month/$day"

        // 2. 获取星期 (中文)
        val weekDays = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        // Calendar.DAY_OF_WEEK: 周日是1, 周一是2... 周六是7
        val weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1
        val weekStr = weekDays[weekIndex]

        return Pair(dateStr, weekStr)
    }


    private fun goToPlayVoice() {
        // Acts as a toggle. If TtsManager is playing lastPlayRecordId it stops and shows the play
        // icon. Otherwise it joins all adapter titles with commas (titles A and B give "A,B"),
        // takes a new id from the current time in milliseconds, speaks and shows the pause icon.
        if (TtsManager.isCurrentPlayId(lastPlayRecordId)) {
            TtsManager.stop()
            binding.ivPlay.setImageResource(R.mipmap.ic_select_carefully_play)
            return
        }
        val items = newsAdapter.items
        val speakText = items.map { it.showTitle }.joinToString(",")
        lastPlayRecordId = System.currentTimeMillis().toString()
        TtsManager.speak(speakText, lastPlayRecordId)
        binding.ivPlay.setImageResource(R.mipmap.ic_select_carefully_pause)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps callbacks from reaching a destroyed activity.
        TtsManager.unregisterOnCompletionListener(this)
        // 离开页面时，若播放记录已不是进入时传入的，则停止播放
        val savedPlayRecordId = intent.getStringExtra(EXTRA_PLAY_RECORD_ID)
        // A differing id means speech was started on this screen, so it is stopped. If the id
        // still equals the extra, the playback passed in keeps running after leaving.
        if (savedPlayRecordId != lastPlayRecordId) {
            TtsManager.stop()
        }
    }


    override fun onCompletion(playId: String?) {
        // Moves to the main dispatcher before touching the view. The icon is reset only when the
        // finished id matches the one this screen last recorded, so completion of any other
        // playback leaves it as it is.
        lifecycleScope.launch(Dispatchers.Main){
            if (playId == lastPlayRecordId) {
                binding.ivPlay.setImageResource(R.mipmap.ic_select_carefully_play)
            }
        }
    }

}
