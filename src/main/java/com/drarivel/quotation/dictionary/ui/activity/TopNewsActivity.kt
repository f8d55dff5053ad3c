/*
 * Shows a paged list of hot news for one category and a horizontal strip of dates, and drives
 * text-to-speech for the whole list or for single items. The launching TopNewsClickEvent supplies
 * the title, the category, the first page of items, a start position and the record id that tags
 * whole-list playback. Date taps and load-more go through TopNewsModel, whose two LiveData streams
 * refill both adapters. Scrolling the news list moves the selected date to match the last visible
 * item. TtsManager completion callbacks clear the speaking state on the matching button or row.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.audio.AudioCompletionListener
import com.briralin.library.audio.TtsManager
import com.briralin.library.audio.TtsTextTask
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.xloge
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityTopNewsBinding
import com.drarivel.quotation.dictionary.databinding.ItemTopNewsBinding
import com.drarivel.quotation.dictionary.entity.NewsItem
import com.drarivel.quotation.dictionary.entity.ReferenceInfo
import com.drarivel.quotation.dictionary.entity.TopNewsClickEvent
import com.drarivel.quotation.dictionary.ui.adapter.TopNewsAdapter
import com.drarivel.quotation.dictionary.ui.adapter.TopNewsDataAdapter
import com.drarivel.quotation.dictionary.ui.dialog.AISpeedReadBottomSheetDialog
import com.drarivel.quotation.dictionary.ui.dialog.ReferenceBottomSheetDialog
import com.drarivel.quotation.dictionary.vm.TopNewsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.StatusBarUtils

class TopNewsActivity : BaseModelActivity<TopNewsModel, ActivityTopNewsBinding>(),
    AudioCompletionListener {

    // 使用 -1 作为无效值，而不是 null
    private var lastSelectedIndex: Int = -1
    /**
     * Category used to pick the view-model request; it stays domestic unless the tag in initView
     * matches one of the other two titles.
     */
    private var newsType = TOP_NEWS_DOMESTIC

    /**
     * Launch payload read in initView; a null here leaves the title empty and the list without
     * initial items.
     */
    private var topNewsResponse: TopNewsClickEvent? = null

    /**
     * Id that tags whole-list playback: used as the queue id in addToQueue and compared in
     * onCompletion and onDestroy. A date tap sets it to "", so it no longer matches the entry id.
     */
    internal var lastPlayRecordId: String? = null

    // 滚动监听器，用于跟踪可见的下沿项目
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Runs on every scroll step, so the update method below caches the last applied index to
        // skip repeated work.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // 更新 dateBean 里的选中状态
            updateDateBeanSelectionByVisibleItem()
        }
    }

    /**
     * Lazy so the binding and callbacks exist before first use; the same instance feeds the
     * speak-all queue and onCompletion lookups.
     */
    internal val newsAdapter by lazy {
        TopNewsAdapter(
            this,
            arrayListOf()
        ) { item, _, actionType, binding ->
            when (actionType) {
                // 查看参考来源
                1001 -> {
                    ReferenceBottomSheetDialog.newInstance(
                        topNewsResponse?.tag ?: "",
                        item.references?.map {
                            ReferenceInfo(
                                it.url ?: "",
                                it.pubtime ?: "",
                                it.id ?: "",
                                it.title
                                    ?: "",
                                it.website ?: "",
                                it.fromInfo ?: ""
                            )
                        } ?: arrayListOf()
                    ).show(supportFragmentManager, "ReferenceBottomSheetDialog")
                }

                // 播放或停止单条朗读
                2011 -> {
                    // A second tap on the row that is playing stops it. Otherwise the row is
                    // marked playing at once, and onCompletion clears the flag with a payload
                    // refresh.
                    if (TtsManager.isCurrentPlayId(item.recordId)) {
                        TtsManager.stop()
                    } else {
                        TtsManager.speak(item.speakStr ?: "", item.recordId)
                        if (binding is ItemTopNewsBinding) {
                            item.isPlaying = true
                            binding.ttsSpeakView.setSpeakingState(true)
                        }
                    }
                }

                // AI 速读
                1002 -> {
                    // Builds the speed-read card from this row only.
                    val itemBean = item.toRecommendCardBean()
                    AISpeedReadBottomSheetDialog.newInstance(itemBean)
                        .show(supportFragmentManager, "AISpeedReadBottomSheetDialog")
                }
            }
        }
    }

    // 第二个数据 item 对应的适配器和数据源
    private val dataAdapter by lazy {
        // Tapping a date reloads the list for that date.
        TopNewsDataAdapter(
            this,
            arrayListOf()
        ) { item, _, _, _ ->
            lastPlayRecordId = ""
            // Turns load-more back on, because a null response from an earlier request turned it
            // off.
            binding.sRefresh.setEnableLoadMore(true)
            when (newsType) {
                TOP_NEWS_DOMESTIC -> {
                    viewModel.getDomesticHotNews(item, true)
                }

                TOP_NEWS_GLOBAL -> {
                    viewModel.getGlobalHotNews(item, true)
                }

                TOP_NEWS_SPORT -> {
                    viewModel.getSportsNews(item, true)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Gives the top bar the status bar's height so content is not drawn under it.
        StatusBarUtils.setViewHeightAsStatusBar(binding.viewTopBar)

        // 从 Intent 中获取 TopNewsClickEvent 对象
        topNewsResponse =
            intent.getSerializableExtra(EXTRA_TOP_NEWS_DATA) as? TopNewsClickEvent

        // Starts with the entry record id, so a whole-list playback begun before this screen
        // opened is still recognised.
        lastPlayRecordId = topNewsResponse?.response?.tRecordId

        // The button shows speaking only if TtsManager is still playing that id.
        binding.ttsSpeakView.setSpeakingState(TtsManager.isCurrentPlayId(lastPlayRecordId ?: ""))
        binding.ttsSpeakView.clickWithLimit {
            // Every loaded row becomes a task tagged with lastPlayRecordId, so onCompletion can
            // tell a whole-list finish from a single-row finish.
            val textTasks = newsAdapter.mItems.map { item ->
                TtsTextTask(item.recordId, item.recordText, lastPlayRecordId)
            }
            if (TtsManager.isCurrentPlayId(lastPlayRecordId ?: "")) {
                TtsManager.stop()
            } else {
                TtsManager.addToQueue(textTasks, lastPlayRecordId ?: "")
                binding.ttsSpeakView.setSpeakingState(true)
            }
        }

        binding.ivBack.clickWithLimit {
            finish()
        }

        // 设置标题
        binding.tvNormalTitle.text = topNewsResponse?.tag ?: ""
        // The category is chosen by comparing the tag with localized title strings; a tag that
        // matches none of them keeps the domestic default.
        when (topNewsResponse?.tag) {
            getString(R.string.str_common_gnrd) -> {
                newsType = TOP_NEWS_DOMESTIC
            }

            getString(R.string.str_common_gjrd) -> {
                newsType = TOP_NEWS_GLOBAL
            }

            getString(R.string.str_common_tyxw) -> {
                newsType = TOP_NEWS_SPORT
            }
        }

        // 设置初始数据
        setupRecyclerView()
    }

    override fun observeModel() {
        // Handles both date reloads and load-more pages; load-more is finished first so the footer
        // never stays stuck.
        viewModel.topNewsInLiveData.observe(this) { response ->
            binding.sRefresh.finishLoadMore()
            // A null response is treated as no more data: paging turns off until a date tap turns
            // it on again.
            if (response == null) {
                binding.sRefresh.setEnableLoadMore(false)
                return@observe
            }
            // Page 1 means a fresh date, so the list and the playback id are replaced; any later
            // page is appended.
            val isReplace = viewModel.page == 1
            if (isReplace) {
                // 第一页，覆盖首个 recordId
                lastPlayRecordId = response.tRecordId
            }
            // Missing data leaves the list untouched, though a page-1 response has already
            // replaced the playback id.
            val newItems = response.data ?: return@observe
            if (isReplace) {
                // 用新数据覆盖原有数据
                newsAdapter.setItems(newItems)
            } else {
                // 在原有数据上添加新数据
                newsAdapter.addItems(newItems)
                // When whole-list playback is running, the new page is added to the same queue so
                // reading goes on into it.
                if (binding.ttsSpeakView.isCurrentlySpeaking()) {
                    val textTasks = newItems.map { item ->
                        TtsTextTask(
                            item.recordId,
                            item.recordText,
                            lastPlayRecordId
                        )
                    }
                    TtsManager.addToQueue(textTasks, lastPlayRecordId ?: "")
                }
            }
            // After a date reload during playback, this reruns the button's click handling, which
            // either stops playback or queues the new list under the new id. Posting lets setItems
            // finish first.
            if (isReplace && binding.ttsSpeakView.isCurrentlySpeaking()) {
                binding.root.post {
                    binding.ttsSpeakView.performClick()
                }
            }
            // 第一页数据覆盖后滚动到顶部
            if (isReplace && newItems.isNotEmpty()) {
                binding.recyclerView.post {
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }
        // Shows the date list and selects its last entry, e.g. seven dates select position 6.
        viewModel.topDataInLiveData.observe(this) { updatedDateBeans ->
            dataAdapter.setItems(updatedDateBeans)
            binding.rvData.post {
                val selectedPos = dataAdapter.itemCount - 1
                if (selectedPos >= 0) {
                    binding.rvData.smoothScrollToPosition(selectedPos)
                }
                dataAdapter.setSelectPositon(selectedPos)
                val recordList = topNewsResponse?.response

                // Stamps the entry items with the selected date's index so scroll syncing can map
                // them back to a date.
                recordList?.data.let { list ->
                    list?.forEach {
                        it.position = updatedDateBeans[selectedPos].index
                    }
                }
            }
        }
    }

    /**
     * Must run after the payload is read in initView, because it loads the entry's items and start
     * position.
     */
    private fun setupRecyclerView() {
        // 配置第一个 RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = newsAdapter
        // 设置滚动监听器
        binding.recyclerView.addOnScrollListener(scrollListener)
        // 加载初始数据
        topNewsResponse?.response?.data?.let { data ->
            newsAdapter.addItems(data)
        }

        // 配置第二个 RecyclerView
        binding.rvData.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvData.adapter = dataAdapter

        // Posted so the jump runs after the first layout. A position of -1 means keep the top.
        // Offset 0 puts the target row at the top edge, and the catch falls back to a plain
        // scroll.
        binding.recyclerView.post {
            if (topNewsResponse?.position == -1) {
                return@post
            }
            try {
                val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
                layoutManager?.scrollToPositionWithOffset(
                    topNewsResponse?.position ?: 0,
                    0
                )
            } catch (e: Exception) {
                binding.recyclerView.scrollToPosition(
                    topNewsResponse?.position ?: 0
                )
                xloge(e.message.toString())
            }
        }

        // Only appending is allowed; pull-to-refresh stays off.
        binding.sRefresh.setEnableRefresh(false)
        binding.sRefresh.setEnableLoadMore(true)
        // Load-more asks for the next page of the date held in viewModel.datebean.
        binding.sRefresh.setOnLoadMoreListener {
            when (newsType) {
                TOP_NEWS_DOMESTIC -> {
                    viewModel.getDomesticHotNews(viewModel.datebean)
                }

                TOP_NEWS_GLOBAL -> {
                    viewModel.getGlobalHotNews(viewModel.datebean)
                }

                TOP_NEWS_SPORT -> {
                    viewModel.getSportsNews(viewModel.datebean)
                }
            }
        }
    }

    /**
     * Unregisters the listener that initData registered, so completions no longer reach this
     * destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消注册滚动监听器
        binding.recyclerView.removeOnScrollListener(scrollListener)
        TtsManager.unregisterOnCompletionListener(this)
        // 仍在播放入口传入的首条时继续播放，否则停止
        if (lastPlayRecordId != topNewsResponse?.response?.tRecordId ||
            !TtsManager.isCurrentPlayId(lastPlayRecordId ?: "")
        ) {
            TtsManager.stop()
        }
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    /**
     * Builds the date strip and starts listening for completions; onDestroy undoes the
     * registration.
     */
    override fun initData() {
        super.initData()
        viewModel.generateWeekData()
        TtsManager.registerOnCompletionListener(this)
    }

    companion object {
        const val EXTRA_TOP_NEWS_DATA = "extra_top_news_data"

        const val TOP_NEWS_DOMESTIC = 1 //国内热点
        const val TOP_NEWS_GLOBAL = 2 //国际热点
        const val TOP_NEWS_SPORT = 3 //体育新闻

        /**
         * The event is stored as a Serializable extra, matching getSerializableExtra in initView.
         */
        fun startAct(context: Context, topNewsClick: TopNewsClickEvent) {
            val intent = Intent(context, TopNewsActivity::class.java)
            intent.putExtra(EXTRA_TOP_NEWS_DATA, topNewsClick)
            context.startActivity(intent, null)
        }
    }

    override fun onCompletion(playId: String?) {
        // Runs the UI changes in the activity's lifecycle scope on the main thread; the work is
        // dropped once the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            // A finish whose id equals the whole-list id resets the top button; any other id is
            // looked up as a single row.
            if (playId == lastPlayRecordId) {
                binding.ttsSpeakView.setSpeakingState(false)
            } else {
                val index = newsAdapter.mItems.indexOfFirst { it.recordId == playId }
                if (index != -1) {
                    newsAdapter.mItems[index].isPlaying = false
                    // The payload lets the adapter refresh only the speaking indicator of that
                    // row.
                    newsAdapter.notifyItemChanged(index, "PAYLOAD_REFRESH_TTS_STATE")
                }
            }
        }
    }

    /**
     * 更新 dateBean 里的选中状态，根据可见下沿项的 index 进行更新。
     */
    private fun updateDateBeanSelectionByVisibleItem() {
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return
        // The bottom-most visible row decides the date. For example, if row 12 carries position 3
        // and the bean with index 3 sits at slot 5, slot 5 becomes selected.
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // 确保有效的位置
        if (lastVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition >= newsAdapter.itemCount) {
            return
        }

        // 获取最后可见的 NewsItem
        val visibleItem = newsAdapter.getItem(lastVisibleItemPosition) as? NewsItem ?: return
        // Rows without a position cannot be mapped to a date and are ignored.
        val newIndex = visibleItem.position ?: return
        // 如果 index 相同，则不需要更新 dateBean 列表的选中状态
        if (newIndex == lastSelectedIndex) return

        // 找到 dateBean 中对应 index 的项
        val currentDateBeans = viewModel.topDataInLiveData.value ?: return
        val matchingBean = currentDateBeans.firstOrNull { it.index == newIndex } ?: return
        // Slot in the strip, which differs from the bean's index field.
        val newIndexPosition = currentDateBeans.indexOf(matchingBean)


        // 判断当前 dateBean 的选中状态，如果已经是选中状态，则不需要再更新
        if (matchingBean.isSelected) {
            // 如果当前已经是选中的 bean，更新 lastSelectedIndex 为 newIndex
            lastSelectedIndex = newIndex
            // Already selected, for example by the dates observer, so only the cache is synced.
            return
        }

        // 确保只有一个 bean 被选中
        currentDateBeans.forEach { it.isSelected = false }
        matchingBean.isSelected = true
        lastSelectedIndex = newIndex

        // 更新适配器
        dataAdapter.setSelectPositon(newIndexPosition)
        // A full refresh, since both the old and the new selected slots changed.
        dataAdapter.notifyDataSetChanged()
    }
}
