/*
 * Runs the home screen: a header with weather, a short "everyone is talking" list and a horizontal
 * topic strip, with a child AnswerFragment placed in flHome that shows the conversation. Tapping a
 * topic makes the answer fragment show a column header and starts a fetch; the matching observer
 * in observeModel labels the result, adds it to the answer fragment's adapter and may read it
 * aloud through TtsManager. Weather comes from homeViewModel, which is shared with the host
 * activity, while the other feeds come from viewModel. answerFragment is assigned in initView, so
 * the click handlers and public methods that use it must only run after that.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.brilavo.wedialog.dialogs.CustomPopupWindow
import com.briralin.library.Box
import com.briralin.library.audio.TtsManager
import com.briralin.library.audio.TtsTextTask
import com.briralin.library.base.BaseModelFragment
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.put
import com.briralin.library.permission.XXPermissions
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.data.HomeDataProvider
import com.drarivel.quotation.dictionary.data.HotTopicBean
import com.drarivel.quotation.dictionary.databinding.DialogThinkingPaBinding
import com.drarivel.quotation.dictionary.databinding.FragmentHomeBinding
import com.drarivel.quotation.dictionary.entity.AnsEvent
import com.drarivel.quotation.dictionary.entity.HotWordsBean
import com.drarivel.quotation.dictionary.entity.PersonnelResponse
import com.drarivel.quotation.dictionary.entity.SelectedListResponse
import com.drarivel.quotation.dictionary.entity.TopNewsResponse
import com.drarivel.quotation.dictionary.entity.WeatherResponse
import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean
import com.drarivel.quotation.dictionary.entity.qa.Session
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.SpecialModeActivity
import com.drarivel.quotation.dictionary.ui.adapter.EveryOneTalkAdapter
import com.drarivel.quotation.dictionary.ui.adapter.TopicAdapter
import com.drarivel.quotation.dictionary.utils.setupKeyboardInsetAdjust
import com.drarivel.quotation.dictionary.vm.HomeModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.StatusBarUtils

/**
 * 主界面
 */
class HomeFragment : BaseModelFragment<HomeModel, FragmentHomeBinding>() {

    /**
     * 当前模式
     */
    private var currentSpecialMode = 1001

    /**
     * 大家都在聊列表adapter
     */
    private val mTalkAdapter: EveryOneTalkAdapter by lazy {
        // Lazy, so requireContext is first called from initView while the fragment is attached.
        // The callback ignores its other arguments and only sends the row's question text to the
        // answer fragment.
        EveryOneTalkAdapter(requireContext(), arrayListOf()) { item, type, _, _ ->
            // 点击进入问答
            answerFragment.aiSearch(item.questionText)
        }
    }

    /**
     * Runs on each topic tap and branches on item.tag. Tags 1005 to 1009 (except 1004) and 1012
     * show a column title in the answer fragment and then request data, which arrives later
     * through observeModel. Tag 1004 opens a separate screen. Every other tag opens the
     * thinking-mode popup.
     */
    private val hotTopicClick: (HotTopicBean, Int, Int, ViewBinding) -> Unit =
        { item, position, _, thisBinding ->
            when (item.tag) {
                1012 -> {
                    val msg = requireContext().getString(R.string.str_common_tyxw)
                    answerFragment.columnSearch(msg, item.tag)
                    viewModel.getSportsNews()

                }

                1009 -> {
                    // 人物热点数据

                    val msg = requireContext().getString(R.string.str_common_rsdt)
                    answerFragment.columnSearch(msg, item.tag)
                    // Unlike the other columns, 1009 loads its list through the answer fragment
                    // rather than through viewModel, so no observer here receives it.
                    answerFragment.getPersonnelList()
                }


                1004 -> {
                    // 开启新的界面
                    val intent = Intent(requireContext(), SpecialModeActivity::class.java)
                    intent.put("KEY_MODE", 1004)
                    this@HomeFragment.startActivity(intent)
                }

                1006 -> {

                    val msg = requireContext().getString(R.string.str_common_jrrc)
                    answerFragment.columnSearch(msg, item.tag)
                    viewModel.getHotWords()

                }

                1008 -> {

                    val msg = requireContext().getString(R.string.str_common_gjrd)
                    answerFragment.columnSearch(msg, item.tag)
                    viewModel.getGlobalHotNews()

                }

                1007 -> {


                    val msg = requireContext().getString(R.string.str_common_gnrd)
                    answerFragment.columnSearch(msg, item.tag)
                    viewModel.getDomesticHotNews()

                }

                1005 -> {

                    val msg = requireContext().getString(R.string.str_common_szjx)
                    answerFragment.columnSearch(msg, item.tag)
                    viewModel.getSelectedList(1, 10)

                }

                else -> {

                    // The popup anchors on the tapped item. Picking an option rewrites this item's
                    // tag to 1001 or 1002. No branch above handles either tag, so later taps on
                    // the same item open this popup again.
                    CustomPopupWindow.with(
                        thisBinding.root, DialogThinkingPaBinding::inflate
                    ) { xySourceBinding ->
                        updateXYSourceDialogUI(xySourceBinding)
                        // clickWithLimit is used here instead of a plain click listener.
                        xySourceBinding.llQuick.clickWithLimit {
                            // 选择快速
                            currentSpecialMode = 1001
                            item.tag = 1001
                            item.msg =
                                requireContext().resources.getString(R.string.str_thinking_quick)
                            // The bean is changed in place and then pushed back to the adapter, so
                            // the chip text shows the chosen mode.
                            mHotTopicAdapter.updateItem(position, item)
                            dismiss()
                            // The answer fragment is told the new mode, 1001 for quick and 1002
                            // for deep.
                            answerFragment.setEnableThink(currentSpecialMode)
                        }

                        xySourceBinding.llDeep.clickWithLimit {
                            // 选择深度
                            currentSpecialMode = 1002
                            item.tag = 1002
                            item.msg =
                                requireContext().resources.getString(R.string.str_thinking_deep)
                            dismiss()
                            mHotTopicAdapter.updateItem(position, item)
                            answerFragment.setEnableThink(currentSpecialMode)
                        }

                    }.show(true)

                }

            }
        }

    /**
     * toMutableList gives the adapter its own list, but the HotTopicBean objects inside are the
     * same ones held by HomeDataProvider.hotTopics. Changes to tag and msg made in the popup
     * therefore also show up there.
     */
    private val mHotTopicAdapter: TopicAdapter by lazy {
        TopicAdapter(
            requireContext(), HomeDataProvider.hotTopics.toMutableList(), hotTopicClick
        )
    }


    /**
     * This field is assigned again on each call to addNewQAFragment, so it always points at the
     * latest instance. Reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var answerFragment: AnswerFragment

    /**
     * activityViewModels scopes this model to the host activity, so the activity and this fragment
     * see the same weather state.
     */
    val homeViewModel: HomeModel by activityViewModels()


    /**
     * 初始化界面控件
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {

        XXPermissions.with(this@HomeFragment)

        StatusBarUtils.setViewHeightAsStatusBar(binding.viewTopBar)

        setupKeyboardInsetAdjust(binding.root)

        // This must run before anything touches answerFragment, including the post below and the
        // topic click handler.
        addNewQAFragment()

        initRecommendClicked()

        // 大家都在聊
        binding.layoutAbove.rcTalkRv.adapter = mTalkAdapter
        binding.layoutAbove.rcTalkRv.layoutManager =
            LinearLayoutManager(requireContext())
        // The result arrives in everyOneTalkLiveData and is bound in observeModel. The "change
        // one" button sends the same request again.
        viewModel.getEveryOneTalk(2, 4)

        binding.layoutAbove.ivMenu.setOnClickListener {
            // 点击更多菜单，展示侧边栏
            (activity as? HomeActivity)?.openSidebar()
        }

        binding.layoutAbove.shinyText2.startShine()

        // commit runs asynchronously, so the call is posted to let the child fragment be attached
        // before exitChat is called on it.
        view.post {
            answerFragment.exitChat()
        }

        binding.layoutAbove.llBtnChangeOne.setOnClickListener {
            viewModel.getEveryOneTalk(2, 4)
        }

    }

    /**
     * 监听天气
     */
    override fun initData() {

        // repeatOnLifecycle starts collecting each time the view reaches STARTED and cancels on
        // STOPPED. Because it is tied to viewLifecycleOwner, collection ends when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {

            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeViewModel.weatherLiveData.collect { data: WeatherResponse ->

                    if (data.lives.isNotEmpty()) {
                        val fisrtWeatherInfo = data.lives.firstOrNull()
                        // For example, a first entry with city X and temperature 20 shows as "X
                        // 20℃ " (two spaces and a trailing space).
                        binding.layoutAbove.tvWeather.text =
                            "${fisrtWeatherInfo?.city}  ${fisrtWeatherInfo?.temperature}℃ "
                        Glide.with(requireContext()).load(data.weather_icon)
                            .into(binding.layoutAbove.imgWeather)
                        binding.layoutAbove.tvWeather.visibility = View.VISIBLE
                        binding.layoutAbove.imgWeather.visibility = View.VISIBLE
                        binding.layoutAbove.tvNoWeather.visibility = View.GONE
                    } else {
                        binding.layoutAbove.tvWeather.visibility = View.GONE
                        binding.layoutAbove.imgWeather.visibility = View.GONE
                        binding.layoutAbove.tvNoWeather.visibility = View.VISIBLE
                    }

                }
            }
        }

        binding.layoutAbove.tvNoWeather.setOnClickListener {
            // 天气定位权限没有，点击去授权
            (activity as? HomeActivity)?.launchActivityPermissionSetting()
        }

    }

    /**
     * 加载历史记录
     */
    fun loadHistory(session: Session) {

        // The work is posted so it runs after any pending layout or fragment transaction. Type 2
        // sessions reopen in the answer fragment, type 1 sessions open the special-mode screen
        // with the session attached, and any other type is ignored.
        binding.root.post {

            if (session.type == 2) {

                answerFragment.loadSession(session)

            } else if (session.type == 1) {
                // 进入对应特殊界面
                val intent = Intent(requireContext(), SpecialModeActivity::class.java)
                intent.put("KEY_MODE", 1004)
                intent.put("tag_session", session)
                this@HomeFragment.startActivity(intent)

            }


        }

    }

    /**
     * 添加问答界面
     */
    fun addNewQAFragment(session: Session? = null) {
        // Each call builds a new AnswerFragment, replaces whatever is in flHome and adds a
        // back-stack entry.
        answerFragment = AnswerFragment.newInstance("tag_home", session ?: getDefaultSession())

        childFragmentManager.beginTransaction()
            .replace(R.id.flHome, answerFragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * State events are ignored on this screen.
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {}

    override fun onResume() {
        super.onResume()

        // All topic items are rebound, so chip text or tag changes made while the screen was away
        // are redrawn.
        mHotTopicAdapter.notifyDataSetChanged()

    }

    /**
     * 初始化推荐话题列表
     */
    private fun initRecommendClicked() {

        binding.hotTopicsRv.adapter = mHotTopicAdapter
        val linearLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.hotTopicsRv.layoutManager = linearLayoutManager

    }

    /**
     * 观察数据变化
     */
    override fun observeModel() {

        // Every feed below follows the same steps: skip empty results, set the label and view
        // type, append to the answer list, then try to speak it. tag and viewType are set before
        // adapterAddItem so the adapter sees the right layout type.
        viewModel.hotWordsLiveData.observe(this@HomeFragment) {
            if (it.contentList.isNotEmpty()) {
                it.tag = getString(R.string.str_common_jrrc)
                it.viewType = HomeAdapter.VIEWTYPE_AFFAIRS

                answerFragment.adapterAddItem(it)

                // 自动播放
                autoSpeakHomeBean(it)

            }
        }
        viewModel.everyOneTalkLiveData.observe(this@HomeFragment) {
            // A null or empty result leaves the rows already shown in place.
            if (!it.isNullOrEmpty()) {
                mTalkAdapter.setItems(it)
            }
        }

        // 精选列表
        viewModel.selectedInLiveData.observe(this@HomeFragment) {

            if (it != null && it.datasource.isNotEmpty()) {

                it.tag = getString(R.string.str_common_szjx)
                it.viewType = HomeAdapter.VIEWTYPE_AFFAIRS

                answerFragment.adapterAddItem(it)

                // 自动播放
                autoSpeakHomeBean(it)

            }
        }

        // 国内热点
        viewModel.topNewsDomesticInLiveData.observe(this@HomeFragment) {
            // data?.isNotEmpty() == true treats null data the same as an empty list.
            if (it != null && it.data?.isNotEmpty() == true) {

                it.tag = getString(R.string.str_common_gnrd)
                it.viewType = HomeAdapter.VIEWTYPE_TOP_NEWS

                answerFragment.adapterAddItem(it)

                // 自动播放
                autoSpeakHomeBean(it)

            }
        }

        // 国际热点
        viewModel.topNewsGlobalInLiveData.observe(this@HomeFragment) {
            if (it != null && it.data?.isNotEmpty() == true) {

                it.tag = getString(R.string.str_common_gjrd)
                it.viewType = HomeAdapter.VIEWTYPE_TOP_NEWS

                answerFragment.adapterAddItem(it)

                // 自动播放
                autoSpeakHomeBean(it)

            }
        }

        // 体育热点
        viewModel.sportsNewsLiveData.observe(this@HomeFragment) {

            if (it != null && it.data?.isNotEmpty() == true) {

                it.tag = getString(R.string.str_common_tyxw)
                it.viewType = HomeAdapter.VIEWTYPE_TOP_NEWS

                answerFragment.adapterAddItem(it)

                // 自动播放
                autoSpeakHomeBean(it)

            }

        }

    }

    /**
     * 如果全局是开启，则自动播放
     */
    fun autoSpeakHomeBean(homeBaseBean: HomeBaseBean) {

        // Nothing happens when the global switch is off. isPlaying is set before speech is queued.
        // Types other than the four handled below are marked as playing, but nothing is spoken for
        // them.
        if (TtsManager.globalPlaySwitch) {
            // 设置为播放中
            homeBaseBean.isPlaying = true
            if (homeBaseBean is TopNewsResponse) {
                // Each news record becomes its own task, queued together under the bean's
                // tRecordId.
                val list = homeBaseBean.data?.map {
                    TtsTextTask(
                        it.recordId, it.recordText
                    )
                } ?: arrayListOf()
                TtsManager.addToQueue(list, homeBaseBean.tRecordId ?: "")
            } else if (homeBaseBean is PersonnelResponse) {
                // 播放人物列表
                val list = homeBaseBean.list.map { it.title }
                // List types are read as one comma-joined string. For example, titles A and B are
                // spoken as "A,B".
                TtsManager.speak(list.joinToString(","), homeBaseBean.tRecordId)
            } else if (homeBaseBean is HotWordsBean) {
                // 热搜列表
                val list = homeBaseBean.contentList.map { it.hotWord }
                TtsManager.speak(list.joinToString(","), homeBaseBean.tRecordId)
            } else if (homeBaseBean is SelectedListResponse) {
                // 精选列表
                val list = homeBaseBean.datasource.map { it.showTitle }
                TtsManager.speak(list.joinToString(","), homeBaseBean.tRecordId)
            }
        }


    }

    /**
     * 非聊天状态下显示AboveView，聊天状态下隐藏
     */
    fun setChatState(inChatState: Boolean) {

        // The guard makes calls that come after the view is gone do nothing.
        if (isAdded && view != null && binding != null) {

            binding.layoutAbove.llAbove.visibility =
                if (!inChatState) View.VISIBLE else View.GONE

            // 设置底部导航可见性
            (activity as? HomeActivity)?.setBottomNavVisible(inChatState)

        }

    }

    fun exitChat() {

        if (isAdded && view != null && binding != null) {
            // exitChat is forwarded to the answer fragment only while this fragment's view exists.
            answerFragment.exitChat()
        }

    }

    private fun updateXYSourceDialogUI(binding: DialogThinkingPaBinding) {
        // INVISIBLE keeps the unused checkmark's space, so the two rows stay aligned. Only the
        // mark for the current mode is shown.
        binding.ivQuick.visibility = if (currentSpecialMode == 1001) View.VISIBLE else View.INVISIBLE
        binding.ivDeep.visibility = if (currentSpecialMode == 1002) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 控制横滑控件的显隐逻辑
     */
    fun hotTopicsRvVisible(
        visible: Boolean
    ) {

        // Showing waits 200 ms while hiding runs at once, and both the strip's visibility and the
        // header margin change together.
        binding.hotTopicsRv.postDelayed({

            binding.hotTopicsRv.visibility = if (visible) View.VISIBLE else View.GONE

            val layoutParams: ConstraintLayout.LayoutParams =
                binding.layoutAbove.llAbove.layoutParams as ConstraintLayout.LayoutParams

            // The header's bottom margin is 102dp when the strip is visible and 68dp when it is
            // hidden, converted to pixels through Box.dp2px.
            layoutParams.bottomMargin =
                if (visible) Box.dp2px(102f).toInt() else Box.dp2px(68f).toInt()

            // 设置fragment在底部的间距
            answerFragment.setRvHomeBottomMargin(visible)

            // The params are assigned back so the new margin is applied to the layout.
            binding.layoutAbove.llAbove.layoutParams = layoutParams

        }, if (visible) 200 else 0)

    }

    /**
     * 隐藏以及显示热门话题列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fromEventbus(app: AnsEvent) {
        // Only events with fromType 1003 change the strip; all others are ignored.
        if (app.fromType == 1003) {
            binding.hotTopicsRv.visibility = if (app.cusBoolean) View.VISIBLE else View.GONE
        }
    }

    /**
     * 按列表高度上移，使列表底部对齐 topToScreenBottom
     */
    fun setRecyclerTranslate(topToScreenBottom: Float) {
        binding.hotTopicsRv.post {
            // Posting waits until the list has a measured height. For example, with
            // topToScreenBottom 800 and a height of 120, translationY becomes 680, so a list laid
            // out at the top spans 680 to 800.
            binding.hotTopicsRv.translationY = topToScreenBottom - binding.hotTopicsRv.height
        }
    }

}
