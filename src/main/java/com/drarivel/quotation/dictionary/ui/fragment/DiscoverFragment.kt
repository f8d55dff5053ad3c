/*
 * Drives a discover screen built from two stacked full-screen layers: a scrollable subscription
 * page (hot words, selected articles, a two-week AI brief calendar, public-sentiment cards,
 * weather) and a vertical recommendation card feed hidden below the screen. initView wires the
 * adapters and fires the first requests, observeModel turns each DiscoverModel LiveData result
 * into adapter lists and visibility changes, and pull-to-refresh goes through loadData to request
 * most sections again. A small state machine in scrollMarker, the touch listener and
 * scrollToBottom/scrollToTop slides the two layers 300 ms in opposite directions, with a back
 * callback enabled only while the feed is up. Shared fields such as daySelected, hasSubscribe,
 * allThemesList and cardListPage carry state between the observers and the click handlers.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.briralin.library.base.BaseModelFragment
import com.briralin.library.entity.SkinChangeEvent
import com.briralin.library.ext.xloge
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.FragmentDiscoverBinding
import com.drarivel.quotation.dictionary.entity.DateItem
import com.drarivel.quotation.dictionary.entity.HotWordsDetail
import com.drarivel.quotation.dictionary.entity.PublicSentimentItem
import com.drarivel.quotation.dictionary.entity.RecommendCardBean
import com.drarivel.quotation.dictionary.entity.RecommendCardItem
import com.drarivel.quotation.dictionary.entity.ReferenceInfo
import com.drarivel.quotation.dictionary.entity.ThemeItem
import com.drarivel.quotation.dictionary.entity.TriangleItem
import com.drarivel.quotation.dictionary.ui.activity.AIBriefingActivity
import com.drarivel.quotation.dictionary.ui.activity.HistoryReportActivity
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.SelectedCarefullyActivity
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebActivity
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.adapter.DateAdapter
import com.drarivel.quotation.dictionary.ui.adapter.DatePagerAdapter
import com.drarivel.quotation.dictionary.ui.adapter.HotWordAdapter
import com.drarivel.quotation.dictionary.ui.adapter.PublicSentimentAdapter
import com.drarivel.quotation.dictionary.ui.adapter.RecommendCardAdapter
import com.drarivel.quotation.dictionary.ui.adapter.SelectedInAdapter
import com.drarivel.quotation.dictionary.ui.adapter.TriangleAdapter
import com.drarivel.quotation.dictionary.ui.dialog.SubscribeBottomSheet
import com.drarivel.quotation.dictionary.ui.manager.NoScrollLinearLayoutManager
import com.drarivel.quotation.dictionary.ui.manager.VerticalCardTransformer
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.highlightNumberAndNextChar
import com.drarivel.quotation.dictionary.vm.DiscoverModel
import com.drarivel.quotation.dictionary.vm.HomeModel
import kotlinx.coroutines.launch
import unnamed.StatusBarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random

/**
 * Screen fragment that also receives the result of SubscribeBottomSheet through onSubscribe, which
 * it passes to every sheet it opens.
 */
class DiscoverFragment : BaseModelFragment<DiscoverModel, FragmentDiscoverBinding>(),
    SubscribeBottomSheet.SubscribeListener {

    /**
     * Adapters are created lazily on first use, so the same instance is reused by initView setup
     * and by the observers that later submit lists.
     */
    private val selectedInAdapter: SelectedInAdapter by lazy { SelectedInAdapter() }
    private val hotWordAdapter: HotWordAdapter by lazy { HotWordAdapter() }
    private val triangleAdapter: TriangleAdapter by lazy { TriangleAdapter() }
    private val publicSentimentAdapter: PublicSentimentAdapter by lazy { PublicSentimentAdapter() }

    /**
     * Scroll state of the subscription page: 0 means not at the bottom, 1 means at the bottom (or
     * the content is too short to scroll), and 2 means the feed has been opened by an upward
     * swipe.
     */
    private var scrollMarker: Int = 0
    /**
     * Created in initRecommendCard because it needs the host Activity; every later use of it
     * depends on initView having run first.
     */
    private lateinit var recommendCardAdapter: RecommendCardAdapter
    /**
     * Pixel height of the display, used as the travel distance for both slide animations.
     */
    private var screenHeight: Int = 0
    /**
     * Set to true when the show animation ends and to false when the hide animation ends.
     */
    private var isRecommendVisible: Boolean = false
    /**
     * Assigned in initView before any scroll listener can call scrollToBottom or scrollToTop,
     * which toggle its isEnabled.
     */
    private lateinit var backCallback: OnBackPressedCallback
    private var isHotWordExpanded = true  //  是否展开了全部热词
    /**
     * Full hot-word list from the last non-empty response; loadHotWords cuts it down to 10 or 3
     * entries for display.
     */
    private var hotWordsList: List<HotWordsDetail> = emptyList()
    /**
     * One DateAdapter per AI brief pager page, collected through the pager adapter's third
     * callback so selection, refresh and skin updates can reach every page.
     */
    private var dateAdapters = mutableListOf<DateAdapter>()
    /**
     * Index of the AI brief pager page that holds the selected triangle; starts at 1, the page for
     * the latest week shown after initAIBrief.
     */
    private var pageSelectedPositions = 1
    /**
     * Column (0 to 6) of the selected date in its page; the default 6 is the last column, which
     * holds today.
     */
    private var triangleSelectedPositions = 6
    /**
     * True only while the feed rests on its first card; a scroll gesture that ends idle while this
     * is true closes the feed.
     */
    private var isDraggingUpReady = true  //判断用户是否可以下滑关闭推荐

    /**
     * reportDateTime of the date the generate and view buttons act on; empty until the AI brief
     * list arrives or a date is clicked.
     */
    private var daySelected = ""
    /**
     * Set from the user subscription response; the generate button needs it and a non-empty
     * daySelected before it asks for a brief.
     */
    private var hasSubscribe = false // 是否订阅了
    private var allThemesList: List<ThemeItem> = emptyList() // 所有主题
    /**
     * Stored from the user subscription response whenever its topicIds are not empty.
     */
    private var scheduleTime = ""
    /**
     * Feed page to request; 1 makes the observer replace the list, any higher value makes it
     * append.
     */
    private var cardListPage = 1 // 默认是第一页
    /**
     * Built once per view in initView and sent with every feed page request of that view.
     */
    private var sessionId: String = ""
    /**
     * Last page index reported by the feed pager, read when a scroll state change decides whether
     * closing is allowed.
     */
    private var pageVpRecommend = 0
    /**
     * Guards the preload in onPageSelected so only one next-page request is in flight; cleared by
     * the observer or by any finish or error path.
     */
    private var isLoading = false
    /**
     * Running counter, cycling 0 to 19, stamped onto each card of type 2 across all loaded pages.
     */
    private var type2Count = 0
    /**
     * Kept so initAIBrief can unregister the previous page callback before registering a new one
     * on each data refresh.
     */
    private var aiBriefPageCallback: ViewPager2.OnPageChangeCallback? = null

    //所有的Fragment共享一个实例
    private val homeViewModel: HomeModel by activityViewModels()

    /**
     * Order matters here: the feed layer is pushed off-screen and the back callback is created
     * before any gesture can open or close the feed.
     */
    override fun initView(view: View, pSavedInstanceState: Bundle?) {

        StatusBarUtils.setViewHeightAsStatusBar(binding.layoutSubscribe.topbarDiscover)
        StatusBarUtils.setViewHeightAsStatusBar(binding.layoutRecommend.topbarDiscover2)

        //  计算屏幕高度
        screenHeight = resources.displayMetrics.heightPixels
        // Moves the feed layer exactly one screen height down, so it starts fully hidden and
        // slides up to 0 when opened.
        binding.layoutRecommend.clRecommend.translationY = screenHeight.toFloat()  // 初始位置在屏幕下方
        // Waits for the first layout pass so the scroll view and its child have real heights
        // before checkViewHeight runs inside setupScrollListener.
        binding.layoutSubscribe.netScrollSubscribe.getViewTreeObserver().addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removes itself straight away, so the listeners are installed only once even
                    // though global layout fires many times.
                    binding.layoutSubscribe.netScrollSubscribe.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this)
                    setupScrollListener()
                }
            })
        //  返回顶部
        binding.layoutRecommend.btnGoUp.setOnClickListener {
            scrollToTop()
        }

        //  热词
        initHotWords()

        //  精选于心
        initSelected()
        askForSelectedList()

        //  ai 简报
        askForAiBrief()
        initTriangle()

        //  舆情
        initPublicSentiment()

        //  下拉刷新
        binding.layoutSubscribe.smartSubscribe.setOnRefreshListener {
            loadData()
        }

        //  推荐卡片
        initRecommendCard()
        // Example: prefix "feed_android_" plus eight random base-36 characters such as "k3x9a0pz".
        sessionId = "$sessionIdFront${randomBase36()}"
        askForTodayRecommendCard() // 信息流

        // 关闭推荐页面
        backCallback = object : OnBackPressedCallback(false) { // 初始为 false
            override fun handleOnBackPressed() {
                scrollToTop()
            }
        }
        // Bound to the view lifecycle, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    /**
     * Pull-to-refresh handler; public-sentiment dates and subscription themes are not requested
     * again here.
     */
    private fun loadData() {
        //  精选于心
        askForSelectedList()
        //  热词
        askForHotWords()
        //  ai 简报
        askForAiBrief()
        // 信息流
        cardListPage = 1
        // With cardListPage reset to 1, the feed observer replaces the whole card list instead of
        // appending.
        askForTodayRecommendCard()
    }

    /***
     * 精选于心
     */
    private fun askForSelectedList() {
        // Asks for the selected list with the arguments 1 and 3; the observer also caps the shown
        // list at three entries.
        viewModel.getSelectedList(1, 3)
    }

    /***
     * 热词
     */
    private fun askForHotWords() {
        viewModel.getHotWords()
    }

    /***
     * ai 简报
     */
    private fun askForAiBrief() {
        // The pair holds today first and the date 13 days earlier second, both as yyyy-MM-dd
        // strings.
        val pair = getCurrentAndThirteenDaysAgo()
        viewModel.getAIBrief(pair.first, pair.second)
    }

    /***
     * 订阅相关
     */
    private fun askForAllThemes() {
        // Its observer chains into askForUserSubThemes, so user choices are matched only after the
        // theme list is loaded.
        viewModel.getAllSubscribeThemes_2()
    }

    //获取用户订阅信息
    private fun askForUserSubThemes() {
        viewModel.getUserSubscribeList()
    }

    /***
     * 信息流
     */
    private fun askForTodayRecommendCard() {
        // The page number is sent as text together with the platform name and this view's
        // sessionId.
        viewModel.getRecommendationCard(cardListPage.toString(), "android", sessionId)
    }

    // 舆情
    private fun askForPublicSentimentData() {
        viewModel.getPublicSentimentDates()
    }

    /**
     * Observers are tied to the fragment itself, not the view lifecycle, and each one only reacts
     * to the value it receives.
     */
    override fun observeModel() {
        //订阅精选
        viewModel.selectedInLiveData.observe(this) {
            it?.apply {
                // An empty list hides the section; a null value changes nothing.
                if (datasource.isNotEmpty()) {
                    val newList = if (datasource.size > 3) {
                        // subList gives a view of the first three entries, so a list of five shows
                        // items 0, 1 and 2.
                        datasource.subList(0, 3) // 只取前 3 个
                    } else {
                        datasource // 直接展示
                    }
                    selectedInAdapter.submitList(newList)
                    binding.layoutSubscribe.recyclerviewSelectedIn.visibility = View.VISIBLE
                } else {
                    binding.layoutSubscribe.recyclerviewSelectedIn.visibility = View.GONE
                }
            }
        }

        // 热词
        viewModel.hotWordsLiveData.observe(this) {
            if (!it.isNullOrEmpty()) {
                hotWordsList = it
                // A fresh response always starts expanded, so up to 10 words appear regardless of
                // the earlier toggle.
                isHotWordExpanded = true  // 每次刷新默认是展开的
                loadHotWords(isHotWordExpanded)
                binding.layoutSubscribe.cardHotWords.visibility = View.VISIBLE
            } else {
                binding.layoutSubscribe.cardHotWords.visibility = View.GONE
            }
        }

        //获取AI 简报
        viewModel.aiBriefLiveData.observe(this) {
            if (it.isNotEmpty()) {
                // Turns the flat list into the two seven-slot pager pages and opens the latest
                // one.
                initAIBrief(generateDateData(it))
                // The last entry is today, so today becomes the date the buttons act on, matching
                // triangle column 6.
                daySelected = it[it.size - 1].reportDateTime
                updateTriangleSelection(6)
            }
        }

        //获取AI 简报(创建)
        viewModel.aiBriefCreateData.observe(this) {
            if (it != null) {
                // Walks every page because the selected date may sit on either page; pages without
                // it return -1 and are skipped.
                for (adapter in dateAdapters) {
                    val position = adapter.findPositionByReportDateTime(daySelected)
                    if (position != -1) {
                        val updatedItem: DateItem = adapter.getItem(position)
                        updatedItem.status = "1"
                        updatedItem.isGenerated = true
                        // Keeps the generated summary in the item, so selecting the date again
                        // shows it without a new request.
                        updatedItem.reportSummary = it
                        adapter.notifyItemChanged(position) // 更新 UI
                        updateAIBriefUI(updatedItem)
                    }
                }
                // Opens the briefing screen for daySelected once the response is non-null, even
                // when no adapter held that date.
                goAIBriefingActivity()
            }
        }

        //所有的订阅主题
        viewModel.allSubscribeThemes.observe(this) {
            if (it.isNotEmpty()) {
                allThemesList = it
                // Fetches the user subscription only after the theme list is stored, so the
                // matching loop below has themes to mark.
                askForUserSubThemes()
            }
        }

        //用户订阅信息
        viewModel.aiUserSubscribeList.observe(this) { bean ->
            if (bean != null) {
                hasSubscribe = true
                // Selections are rebuilt only when the user has topics and the themes are loaded;
                // otherwise existing flags stay as they are.
                if (bean.topicIds.isNotEmpty() && allThemesList.isNotEmpty()) {
                    scheduleTime = bean.scheduleTime
                    //重置
                    for (all in allThemesList) {
                        all.isSelected = false
                    }
                    // Nested loop compares every theme with every subscribed topic, so 20 themes
                    // and 3 topics take 60 comparisons.
                    for (all in allThemesList) {
                        for (userSub in bean.topicIds) {
                            if (all.topicId == userSub.topicId) {
                                all.isSelected = true
                            }
                        }
                    }
                }
            } else {
                hasSubscribe = false
                xloge("用户订阅了没: $hasSubscribe $bean")
            }
        }

        //信息流
        viewModel.askRecommendationCard.observe(this) {
            // Runs for every response, including null or empty ones, so the refresh and load-more
            // indicators always stop.
            finishRefreshOrLoadMore()
            if (it != null && it.getData().isNotEmpty()) {
                val updatedList = mutableListOf<RecommendCardItem>()  // 创建一个新列表
                for (item in it.getData()) {
                    if (item.cardType == 2) {
                        // Resets after 19, so numbers run 0 to 19; the 21st type-2 card gets 0
                        // again.
                        if (type2Count > 19) {
                            type2Count = 0
                        }
                        item.whichOne = type2Count++
                    }
                    updatedList.add(item)  // 添加到新列表
                }
                if (cardListPage == 1) {
                    recommendCardAdapter.submitList(updatedList) // 直接替换列表
                } else {
                    recommendCardAdapter.appendData(updatedList) // 追加数据
                    // Clears the guard set by the preload in onPageSelected so the next approach
                    // to the end can request another page.
                    isLoading = false
                }
            }
        }

        // 舆情
        viewModel.publicSentimentDatesLiveData.observe(this) {
            if (it != null && it.dates.isNotEmpty()) {
                val listData = mutableListOf<PublicSentimentItem>()
                // One card per date, in the order the dates arrive; index and date build a unique
                // id such as public_sentiment_0_ plus the date.
                for ((index, dateStr) in it.dates.withIndex()) {
                    val item = PublicSentimentItem(
                        contentId = "public_sentiment_${index}_${dateStr}",
                        title = "舆情摘要${index + 1}",
                        publishUrl = "https://portal.example/public_sentiment/${dateStr}.html",
                        publishTime = "${dateStr}T16:46:24",
                        contentType = "MultiMedia",
                        summary = "舆情摘要${index + 1}"
                    )
                    listData.add(item)
                }
                publicSentimentAdapter.submitList(listData)
                // Jumps without animation to the last card, the final date in the list, and the
                // back and next buttons move from there.
                binding.layoutSubscribe.cardPublicSentiment.setCurrentItem(listData.size - 1, false)
            }
        }
    }

    /***
     * 网络请求发生错误时调用
     * @param type
     * @param msg
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {
        // Logs the request type and message, then releases the refresh state exactly as a normal
        // response would.
        xloge("请求错误：{$type}  错误信息：{$msg}")
        finishRefreshOrLoadMore()
    }

    /**
     * 刷新，或者加载更多之后关闭操作
     */
    private fun finishRefreshOrLoadMore() {
        // Both calls are chained on the refresh layout, so the pull-to-refresh and load-more
        // indicators both stop.
        binding.layoutSubscribe.smartSubscribe.finishRefresh()
            .finishLoadMore()
        isLoading = false
    }

    /**
     * Weather updates come from the Activity-scoped HomeModel, so every fragment of that Activity
     * sees the same value.
     */
    override fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on return, so
            // no binding is touched while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeViewModel.weatherLiveData.collect {
                    if (it.lives.isNotEmpty()) {
                        // lives is known to be non-empty here, so firstOrNull returns its first
                        // entry.
                        val live = it.lives.firstOrNull()
                        binding.layoutSubscribe.tvWeatherShow.text =
                            "${live?.city}  ${live?.temperature}℃ "
                        Glide.with(requireContext()).load(it.weather_icon)
                            .into(binding.layoutSubscribe.imgWeatherShow)
                        binding.layoutSubscribe.tvWeatherShow.visibility = View.VISIBLE
                        binding.layoutSubscribe.imgWeatherShow.visibility = View.VISIBLE
                        binding.layoutSubscribe.tvNoWeatherShow.visibility = View.GONE
                    } else {
                        binding.layoutSubscribe.tvWeatherShow.visibility = View.GONE
                        binding.layoutSubscribe.imgWeatherShow.visibility = View.GONE
                        binding.layoutSubscribe.tvNoWeatherShow.visibility = View.VISIBLE
                    }
                }
            }
        }
        binding.layoutSubscribe.tvNoWeatherShow.setOnClickListener {
            activity?.let { 
                // Only a HomeActivity host can open permission settings; any other host ignores
                // the tap.
                if (it is HomeActivity){
                    it.launchActivityPermissionSetting()
                }
            }
        }
    }

    /**
     * Every resume redraws all date pages and starts the theme and subscription requests again, so
     * changes made elsewhere show up.
     */
    override fun onResume() {
        super.onResume()
        //更新时间信息
        for (adapter in dateAdapters) {
            adapter.notifyDataSetChanged()
        }
        // 订阅相关
        askForAllThemes()
    }

    /**
     * Vertical pager with five pages kept off-screen on each side, which lets the transformer lay
     * out the stacked cards.
     */
    private fun initRecommendCard() {
        binding.layoutRecommend.vpRecommendCard.orientation = ViewPager2.ORIENTATION_VERTICAL
        recommendCardAdapter = RecommendCardAdapter(requireActivity()) // 传入 Activity
        binding.layoutRecommend.vpRecommendCard.adapter = recommendCardAdapter
        binding.layoutRecommend.vpRecommendCard.setPageTransformer(VerticalCardTransformer())
        binding.layoutRecommend.vpRecommendCard.setOffscreenPageLimit(5)
        binding.layoutRecommend.vpRecommendCard.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Any page other than the first removes the right to close the feed by dragging.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageVpRecommend = position  // 当前选中
                if (position != 0) {
                    isDraggingUpReady = false
                }
                // 检测是否滑动到最后三项
                // 预加载 Preloading : 在用户即将滑动到最后 3 条数据时提前加载新数据
                if (position >= recommendCardAdapter.itemCount - 3 && !isLoading) {
                    isLoading = true
                    cardListPage++
                    askForTodayRecommendCard()
                }

            }

            // A gesture that starts and ends on page 0 without leaving it reaches IDLE with
            // isDraggingUpReady still true and closes the feed; coming back to page 0 only re-arms
            // the flag for the next gesture.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (isDraggingUpReady && state == ViewPager2.SCROLL_STATE_IDLE) {
                    scrollToTop()
                }
                if (pageVpRecommend == 0) {
                    isDraggingUpReady = true
                } else {
                    isDraggingUpReady = false
                }
            }
        })
    }

    /**
     * Content no taller than the scroll view cannot scroll, so it counts as already at the bottom
     * and one upward swipe can open the feed.
     */
    private fun checkViewHeight() {
        if (binding.layoutSubscribe.netScrollSubscribe.getChildAt(0).height <= binding.layoutSubscribe.netScrollSubscribe.height) {
            scrollMarker = 1
        } else {
            scrollMarker = 0
        }
    }

    /**
     * The touch listener measures swipe direction and the scroll listener tracks the bottom;
     * together they decide on finger lift whether to open the feed.
     */
    private fun setupScrollListener() {
        checkViewHeight()
        var lastY = 0f
        var deltaY = 0f
        binding.layoutSubscribe.netScrollSubscribe.setOnTouchListener { v, event ->
            when (event.action) {
                // Records the start point so the first move has a base for its delta.
                MotionEvent.ACTION_DOWN -> lastY = event.y
                MotionEvent.ACTION_MOVE -> {
                    // Keeps only the delta of the last move event; a negative value means the
                    // finger was moving up at release.
                    deltaY = event.y - lastY
                    lastY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    //恢复默认值
                    lastY = 0f
                    scrollToBottom(deltaY)
                    // Reports the click for accessibility tools; returning false below lets the
                    // scroll view still handle every touch.
                    v.performClick()
                }
            }
            false
        }
        binding.layoutSubscribe.netScrollSubscribe.setOnScrollChangeListener(View.OnScrollChangeListener featchDetails@{ v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (v != null) {
                // Within 10 px of the end counts as the bottom: with a 2000 px child and a 1500 px
                // view, scrollY from 490 marks 1.
                if (scrollY >= (binding.layoutSubscribe.netScrollSubscribe.getChildAt(0).height - v.height - 10)) {
                    scrollMarker = 1
                    return@featchDetails
                } else {
                    scrollMarker = 0
                }
            }
        })
    }

    /**
     * Opens the feed only when the page is at the bottom and the last move was upward, then sets 2
     * so repeat lifts do nothing until the feed closes.
     */
    private fun scrollToBottom(deltaY: Float) {
        if (scrollMarker == 1 && deltaY < 0) { // 到底部了并且向上滑动
            scrollMarker = 2
            // 1.推荐卡片页面 下滑动画，显示
            binding.layoutRecommend.clRecommend.animate()
                .translationY(0f)
                .setDuration(300)
                .start()
            // 2.订阅页面 上滑动画，隐藏
            binding.layoutSubscribe.clSubscribe.animate()
                .translationY(-screenHeight.toFloat())
                .setDuration(300)
                .withEndAction {
                    isRecommendVisible = true
                }
                .start()
            // From now on the back action closes the feed instead of leaving the screen.
            backCallback.isEnabled = true
        }
    }

    /**
     * Reverses scrollToBottom: the feed slides back one screen down and the subscription page
     * returns to 0, both over 300 ms.
     */
    private fun scrollToTop() {
        // 恢复原位
        binding.layoutRecommend.clRecommend.animate()
            .translationY(screenHeight.toFloat())
            .setDuration(300)
            .start()
        binding.layoutSubscribe.clSubscribe.animate()
            .translationY(0f)
            .setDuration(300)
            .withEndAction {
                isRecommendVisible = false
                // After the height check, scrollMarker is set to 1 whatever it found, so the page
                // counts as at its bottom once the feed closes.
                checkViewHeight()
                scrollMarker = 1
            }
            .start()
        // Gives the back action back to the system as soon as closing starts.
        backCallback.isEnabled = false
    }

    /**
     * Seven columns match the seven date slots on each AI brief pager page, one marker under each
     * slot.
     */
    private fun initTriangle() {
        binding.layoutSubscribe.rlTriangle.layoutManager = GridLayoutManager(context, 7)
        binding.layoutSubscribe.rlTriangle.adapter = triangleAdapter
        setTriangleData()
    }

    private fun setTriangleData() {
        // Seven markers with only the last one selected, the default for today in column 6.
        val data = listOf(
            TriangleItem(""),
            TriangleItem(""),
            TriangleItem(""),
            TriangleItem(""),
            TriangleItem(""),
            TriangleItem(""),
            TriangleItem("", true)
        )
        triangleAdapter.submitList(data)
    }

    /**
     * Clears every marker, then swaps in a selected item at the given column, so exactly one
     * marker shows when the column is 0 to 6.
     */
    private fun updateTriangleSelection(position: Int) {
        triangleAdapter.clearSelection()
        triangleAdapter.set(position, TriangleItem("", true))
    }

    /**
     * The list sits inside the page scroll view, so its own scrolling is turned off and the outer
     * view scrolls it.
     */
    private fun initSelected() {
        binding.layoutSubscribe.recyclerviewSelectedIn.layoutManager =
            NoScrollLinearLayoutManager(requireContext())
        binding.layoutSubscribe.recyclerviewSelectedIn.isNestedScrollingEnabled = false
        binding.layoutSubscribe.recyclerviewSelectedIn.adapter = selectedInAdapter
        binding.layoutSubscribe.iconSelectedMore.setOnClickListener {
            val intent = Intent(requireActivity(), SelectedCarefullyActivity::class.java)
            requireActivity().startActivity(intent)
        }
        selectedInAdapter.setOnItemClickListener { attr, view, position ->
            val itemDetail = attr.getItem(position)
            // Items without a publishUrlCommon only show a toast instead of opening the web page.
            if (itemDetail.publishUrlCommon.isNotEmpty()) {
                H5WebLauncher.with(requireContext())
                    .title(requireContext().getString(R.string.str_common_szjx))
                    .url(attr.getItem(position).publishUrlCommon)
                    .showTitleBar(true)
                    .inType(1)
                    .launch()
            } else {
                ToastUtil.showLong("暂无详情")
            }
        }
    }

    /**
     * Horizontal card pager keeping three pages on each side; the list is filled when the dates
     * arrive.
     */
    private fun initPublicSentiment() {
        binding.layoutSubscribe.cardPublicSentiment.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.layoutSubscribe.cardPublicSentiment.offscreenPageLimit = 3
        binding.layoutSubscribe.cardPublicSentiment.adapter = publicSentimentAdapter
        publicSentimentAdapter.setOnItemActionListener(
            object : PublicSentimentAdapter.OnItemActionListener {
                override fun onViewDetail(item: PublicSentimentItem) {
                    // Takes the date before T, recovering the date string the card was built from.
                    val dateOnly = item.publishTime.substringBefore('T')
                    // The loading dialog stays up until the detail callback runs, whether or not
                    // content came back.
                    startLoading("加载中")
                    viewModel.getPublicSentimentDetail(dateOnly) { contentScript ->
                        stopLoading()
                        if (contentScript != null) {
                            // The returned HTML is placed in a data URL, so the web screen renders
                            // it directly instead of loading a remote page.
                            val intent = Intent(requireContext(), H5WebActivity::class.java)
                            intent.putExtra(
                                "extra_url",
                                "data:text/html;charset=utf-8,$contentScript"
                            )
                            intent.putExtra("extra_title", requireContext().getString(R.string.str_public_sentiment))
                            intent.putExtra("extra_show_title_bar", true)
                            startActivity(intent)
                        }
                    }
                }

                override fun onBackClick(position: Int) {
                    val currentItem = binding.layoutSubscribe.cardPublicSentiment.currentItem
                    // Stays on the first card rather than moving to a negative index.
                    if (currentItem > 0) {
                        binding.layoutSubscribe.cardPublicSentiment.setCurrentItem(
                            currentItem - 1,
                            true
                        )
                    }
                }

                override fun onGoTodayClick() {
                }

                override fun onGoOtherDayClick(year: Int, month: Int, day: Int) {
                }

                override fun onNextClick(position: Int) {
                    val currentItem = binding.layoutSubscribe.cardPublicSentiment.currentItem
                    // Stays on the last card; with five cards, next does nothing at index 4.
                    if (currentItem < publicSentimentAdapter.itemCount - 1) {
                        binding.layoutSubscribe.cardPublicSentiment.setCurrentItem(
                            currentItem + 1,
                            true
                        )
                    }
                }
            })

        askForPublicSentimentData() // 舆情
    }

    private fun initHotWords() {
        // Same non-scrolling setup as the selected list, so the outer scroll view moves the hot
        // words.
        binding.layoutSubscribe.recyclerviewHotWords.layoutManager =
            NoScrollLinearLayoutManager(requireContext())
        binding.layoutSubscribe.recyclerviewHotWords.isNestedScrollingEnabled = false
        binding.layoutSubscribe.recyclerviewHotWords.adapter = hotWordAdapter
        binding.layoutSubscribe.imgHotShowMore.setOnClickListener {
            isHotWordExpanded = !isHotWordExpanded
            loadHotWords(isHotWordExpanded)
            // Waits for the list to lay out with its new item count, since the page height changes
            // whether the content still fits the screen.
            binding.layoutSubscribe.recyclerviewHotWords.post {
                checkViewHeight()
            }
        }
        hotWordAdapter.setOnItemClickListener { attr, view, position ->
            val item = attr.getItem(position)
            val simiId = item.simiId
            val simiUrl = item.simiUrl
            val title = item.hotWord
            val abstractSummary = item.summary
            // The source count is the number of rank entries, and each entry becomes one
            // ReferenceInfo with an empty third field.
            val pubSrcNum = item.hotRankInfoList.size
            val showTime = item.createTime
            val references = item.hotRankInfoList.map {
                ReferenceInfo(
                    it.url,
                    it.publishTime,
                    "",
                    it.title,
                    it.site,
                    it.channel
                )
            }
            // 从 extraAttr 中获取 haveVein 属性
            val haveVein = item.extraAttr?.haveVein ?: false
            val recommendCardBean = RecommendCardBean(
                simiId = simiId,
                simiUrl = simiUrl,
                title = title,
                summary = abstractSummary,
                referCount = pubSrcNum,
                createTime = showTime,
                references = references,
                isShowVein = haveVein
            )

            // 显示对话框
            HotWordDialogFragment.Builder(requireActivity()).setCardBean(recommendCardBean).show()
        }

        askForHotWords()
    }

    /**
     * Redraws every date page so the skin change reaches views the adapters have already bound.
     */
    override fun onSkinChange(event: SkinChangeEvent) {
        super.onSkinChange(event)
        for (adapter in dateAdapters) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the AI brief pager from scratch on every brief response; the adapter list is
     * cleared first so it only holds the new pages.
     */
    private fun initAIBrief(dateLists: MutableList<MutableList<DateItem>>) {
        // 初始化数据适配器并传递回调方法
        dateAdapters.clear()
        val adapter = DatePagerAdapter(requireActivity(),
            dateLists,
            { dateItem ->  // 第一个参数：日期点击回调
                handleDateClick(dateItem)
            },
            { triangleSelectedPositions ->  // 第二个参数：滑动方向变化回调
                pageSelectedPositions = binding.layoutSubscribe.vpAiBrief.currentItem
                this.triangleSelectedPositions = triangleSelectedPositions
                updateTriangleSelection(triangleSelectedPositions)
            },
            { adapter ->
                dateAdapters.add(adapter)
            })
        binding.layoutSubscribe.vpAiBrief.adapter = adapter
        // Opens page 1, the latest six days plus today, without animation.
        binding.layoutSubscribe.vpAiBrief.setCurrentItem(1, false)
        // Drops the callback from the previous build so callbacks do not pile up on each refresh.
        aiBriefPageCallback?.let { binding.layoutSubscribe.vpAiBrief.unregisterOnPageChangeCallback(it) }
        aiBriefPageCallback = object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //选中改变，triangle 选中就更随着改变
                if (position == pageSelectedPositions) {
                    updateTriangleSelection(triangleSelectedPositions)
                } else {
                    triangleAdapter.clearSelection()
                }
            }
        }
        binding.layoutSubscribe.vpAiBrief.registerOnPageChangeCallback(aiBriefPageCallback!!)
        // Shows today's brief state first: the last item of page 1 is the today entry.
        updateAIBriefUI(dateLists[1].last())

        binding.layoutSubscribe.iconAiBriefSet.setOnClickListener {
            // Uses the stored schedule time of the subscription, or 08:00 when there is none.
            val scheduleTime =
                viewModel.aiUserSubscribeList.value?.scheduleTime ?: "08:00"
            SubscribeBottomSheet.newInstance(allThemesList, scheduleTime).apply {
                setSubscribeListener(this@DiscoverFragment)
                show(this@DiscoverFragment.childFragmentManager, "SubscribeBottomSheet")
            }
        }

        binding.layoutSubscribe.imgBtnGenerateAi.setOnClickListener {
            // Without a selected date or a subscription, the button opens the subscribe sheet with
            // 08:00 instead of generating.
            if (daySelected.isNotEmpty() && hasSubscribe) {
                viewModel.getAIBriefCreate(daySelected)
            } else {
                SubscribeBottomSheet.newInstance(allThemesList, "08:00")
                    .apply {
                        setSubscribeListener(this@DiscoverFragment)
                        show(this@DiscoverFragment.childFragmentManager, "SubscribeBottomSheet")
                    }
            }
        }
        binding.layoutSubscribe.imgBtnLookAi.setOnClickListener {
            goAIBriefingActivity()
        }

    }

    /**
     * Passes the selected reportDateTime as "date", so it is empty if no brief data has arrived
     * yet.
     */
    private fun goAIBriefingActivity() {
        val intent = Intent(requireActivity(), AIBriefingActivity::class.java)
        intent.putExtra("date", daySelected)
        requireActivity().startActivity(intent)
    }

    /**
     * Needs at least 13 entries, ordered oldest first with today last; fewer entries make the
     * index reads fail. Returns two pages of seven: a more item with the days 13 to 8 back, then
     * the days 6 to 1 back with today.
     */
    private fun generateDateData(dateFirstList: List<DateItem>): MutableList<MutableList<DateItem>> {
        val calendar = Calendar.getInstance()
        val multiLists = mutableListOf<MutableList<DateItem>>() // 最终的列表集合
        //获取最近第13到第8天的日期
        val firstWeekList = mutableListOf<DateItem>()
        // The first slot of the older page is the more entry, which handleDateClick sends to the
        // history screen.
        val usermore = DateItem(0, 0, "", isMore = true)
        firstWeekList.add(usermore)
        // i from 13 down to 8 reads entries 0 to 5: for i = 13, 13 - i = 0 pairs the oldest date
        // with the first entry.
        for (i in 13 downTo 8) {
            // Steps the calendar back i days for the label and forward i days at the end of the
            // loop, so every pass starts from today.
            calendar.add(Calendar.DAY_OF_YEAR, -i)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH) + 1
            val weekday: String = getWeekday(calendar.get(Calendar.DAY_OF_WEEK))
            // Status "1" marks a date whose brief already exists.
            val refresh = dateFirstList[13 - i].status == "1"
            val dateItem = DateItem(day, month, weekday, refresh, false)
            dateItem.reportDateTime = dateFirstList[(13 - i)].reportDateTime
            dateItem.status = dateFirstList[(13 - i)].status
            dateItem.reportSummary = "${dateFirstList[(13 - i)].reportSummary}"
            firstWeekList.add(dateItem)
            calendar.add(Calendar.DAY_OF_YEAR, i)
        }
        multiLists.add(firstWeekList)

        //获取最近的第1-6个日期
        val nextWeekList = mutableListOf<DateItem>()
        // i from 6 down to 1 reads entries 7 to 12: i = 6 gives 6 - 6 + 7 = 7, and i = 1 gives 12.
        for (i in 6 downTo 1) {
            calendar.add(Calendar.DAY_OF_YEAR, -i)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH) + 1
            val weekday: String = getWeekday(calendar.get(Calendar.DAY_OF_WEEK))
            val refresh = dateFirstList[6 - i + 7].status == "1"
            val dateItem = DateItem(day, month, weekday, refresh, false)
            dateItem.reportDateTime = dateFirstList[6 - i + 7].reportDateTime
            dateItem.status = dateFirstList[6 - i + 7].status
            dateItem.reportSummary = "${dateFirstList[6 - i + 7].reportSummary}"
            nextWeekList.add(dateItem)
            calendar.add(Calendar.DAY_OF_YEAR, i)
        }
        // 添加 “今日” 数据
        val todayWeekday = getWeekday(calendar.get(Calendar.DAY_OF_WEEK))
        // Day -1 marks today; updateAIBriefUI shows it as 今日 instead of a date, with data from the
        // last entry.
        val item = DateItem(
            -1,
            calendar.get(Calendar.MONTH) + 1,
            todayWeekday,
            dateFirstList[dateFirstList.size - 1].status == "1",
            true
        )
        item.reportDateTime = dateFirstList[dateFirstList.size - 1].reportDateTime
        item.status = dateFirstList[dateFirstList.size - 1].status
        item.reportSummary = "${dateFirstList[dateFirstList.size - 1].reportSummary}"
        nextWeekList.add(item)
        multiLists.add(nextWeekList)

        return multiLists
    }

    // !获取星期几
    private fun getWeekday(dayOfWeek: Int): String {
        // Maps the Calendar day constants to short Chinese weekday names; any other value gives an
        // empty string.
        return when (dayOfWeek) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> ""
        }
    }

    // 点击日期后切换到对应日期
    private fun handleDateClick(dateItem: DateItem) {
        //更多
        if (dateItem.isMore) {
            // The more entry only opens the history screen and leaves the selected date unchanged.
            val intent = Intent(requireContext(), HistoryReportActivity::class.java)
            startActivity(intent)
            return
        }

        daySelected = dateItem.reportDateTime

        //重置所有日期的选中状态
        for (adapter in dateAdapters) {
            // Clears the selection state on both pages before the panel is redrawn for the clicked
            // date.
            adapter.clearSelection()
        }
        updateAIBriefUI(dateItem)
    }

    /**
     * Picks one of two layouts from isGenerated: the generated summary with view controls, or the
     * generate button alone.
     */
    private fun updateAIBriefUI(dateItem: DateItem) {
        val month = dateItem.month
        val day = dateItem.day.toString()
        val dateText: String =
            (if (dateItem.day == -1) "今日" else " ${month}月${day}日 ") + resources.getString(R.string.str_ai_brief_txt)

        if (dateItem.isGenerated) {
            binding.layoutSubscribe.imgAiBriefShow.visibility = View.VISIBLE
            binding.layoutSubscribe.tvShowAi0.visibility = View.VISIBLE
            binding.layoutSubscribe.tvShowAi2.visibility = View.VISIBLE
            binding.layoutSubscribe.imgAiPlay.visibility = View.VISIBLE
            binding.layoutSubscribe.imgBtnLookAi.visibility = View.VISIBLE
            binding.layoutSubscribe.tvShowAi1.visibility = View.GONE
            binding.layoutSubscribe.imgBtnGenerateAi.visibility = View.GONE
            binding.layoutSubscribe.tvShowAi2.text = dateText
            // The summary is styled by highlightNumberAndNextChar with the given blue.
            binding.layoutSubscribe.tvShowAi0.text =
                highlightNumberAndNextChar(
                    dateItem.reportSummary,
                    Color.parseColor("#0A87EF")
                )
        } else {
            binding.layoutSubscribe.imgAiBriefShow.visibility = View.GONE
            binding.layoutSubscribe.tvShowAi0.visibility = View.GONE
            binding.layoutSubscribe.tvShowAi2.visibility = View.GONE
            binding.layoutSubscribe.imgAiPlay.visibility = View.GONE
            binding.layoutSubscribe.imgBtnLookAi.visibility = View.GONE
            binding.layoutSubscribe.tvShowAi1.visibility = View.VISIBLE
            binding.layoutSubscribe.imgBtnGenerateAi.visibility = View.VISIBLE
            binding.layoutSubscribe.tvShowAi1.text = dateText
        }
    }

    /**
     * Expanded shows at most 10 words and collapsed at most 3: from 12 words that is 10 or 3, from
     * 2 words both show all.
     */
    private fun loadHotWords(isExpanded: Boolean) {
        val newList = if (isExpanded) {
            when {
                hotWordsList.size > 10 -> hotWordsList.subList(0, 10) // 取前 10 条
                else -> hotWordsList // 直接显示全部
            }
        } else {
            if (hotWordsList.size > 3) hotWordsList.subList(0, 3) else hotWordsList // 只取前 3 条
        }
        hotWordAdapter.submitList(newList)

        val iconShow = SkinManager.getAdaptMipmap(R.mipmap.img_down_more, "img_down_more")
        val iconHide = SkinManager.getAdaptMipmap(R.mipmap.img_down_collapse, "img_down_collapse")
        // 更新按钮图标
        if (isHotWordExpanded) {
            binding.layoutSubscribe.imgHotShowMore.setImageDrawable(iconHide)
        } else {
            binding.layoutSubscribe.imgHotShowMore.setImageDrawable(iconShow)
        }
    }

    /**
     * Both dates use the device locale and current time, and the two ends count as 14 calendar
     * days inclusive.
     */
    fun getCurrentAndThirteenDaysAgo(): Pair<String, String> {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance()

        // 当前日期
        val endTime = dateFormat.format(calendar.time)

        // 最近第13天的日期
        calendar.add(Calendar.DAY_OF_YEAR, -13)
        val startTime = dateFormat.format(calendar.time)

        return Pair(endTime, startTime)
    }

    // ! 订阅返回的结果
    override fun onSubscribe(subSucess: Boolean) {
        // A successful subscribe fetches the user subscription again, which updates hasSubscribe
        // and the theme marks.
        if (subSucess) {
            askForUserSubThemes()
        }
    }

    companion object {
        /**
         * Prefix of every feed sessionId, followed by the random part from randomBase36.
         */
        const val sessionIdFront = "feed_android_"
        @JvmStatic
        fun newInstance(): DiscoverFragment {
            return DiscoverFragment()
        }
    }

    /**
     * Each character is drawn on its own from the 36 digits and lowercase letters, so the default
     * length 8 gives 36^8 possible strings.
     */
    fun randomBase36(length: Int = 8): String {
        val chars = "0123456789abcdefghijklmnopqrstuvwxyz"
        val random = Random()
        val sb = StringBuilder(length)
        repeat(length) {
            sb.append(chars[random.nextInt(chars.length)])
        }
        return sb.toString()
    }
}
