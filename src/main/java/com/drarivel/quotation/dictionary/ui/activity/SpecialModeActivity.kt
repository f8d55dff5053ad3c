/*
 * Hosts one of three content fragments in a single container and lets a horizontal topic strip
 * choose which one is shown, keeping the shared chat input wired to whichever fragment is active.
 * A mode tag from the launching intent picks the first fragment. updateTitleAndShowText maps each
 * tag to a fragment, sets the input's add and camera buttons, and attaches the input's listener,
 * while switchFragment performs the hide/show transaction. A sidebar drawer lists sessions fetched
 * through HomeModel, paged by a time value, and a tapped session is handed to XyqdFragment.
 * EventBus events can open the sidebar or toggle the topic strip.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.audio.TtsManager
import com.briralin.library.utils.TimeUtil
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.data.HomeDataProvider
import com.drarivel.quotation.dictionary.data.HotTopicBean
import com.drarivel.quotation.dictionary.databinding.ActivitySpecialModeBinding
import com.drarivel.quotation.dictionary.entity.AnsEvent
import com.drarivel.quotation.dictionary.entity.qa.Session
import com.drarivel.quotation.dictionary.ui.adapter.SpecialHotTopicAdapter
import com.drarivel.quotation.dictionary.ui.fragment.XxdtFragment
import com.drarivel.quotation.dictionary.ui.fragment.XyqdFragment
import com.drarivel.quotation.dictionary.ui.fragment.XysyFragment
import com.drarivel.quotation.dictionary.ui.view.ChatInputAndMoreActionsView
import com.drarivel.quotation.dictionary.utils.listenKeyboard
import com.drarivel.quotation.dictionary.vm.HomeModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpecialModeActivity : BaseModelActivity<HomeModel, ActivitySpecialModeBinding>() {

    private val specialTypeAdapter by lazy { SpecialHotTopicAdapter() }
    /**
     * Each fragment first looks for an instance the fragment manager already holds under its
     * class-name tag, the same tag switchFragment adds it with, so a recreated activity reuses it
     * instead of adding a second copy; otherwise a new one is created.
     */
    private val xyqdFragment by lazy {
        supportFragmentManager.findFragmentByTag(XyqdFragment::class.java.name) as? XyqdFragment ?: XyqdFragment()
    }
    private val xysyFragment by lazy {
        supportFragmentManager.findFragmentByTag(XysyFragment::class.java.name) as? XysyFragment ?: XysyFragment()
    }
    private val xxdtFragment by lazy {
        supportFragmentManager.findFragmentByTag(XxdtFragment::class.java.name) as? XxdtFragment ?: XxdtFragment()
    }

    private var bottomNavHeight = 0
    /**
     * Holds the fragment last shown by switchFragment, so that a repeated request for the same
     * fragment skips the transaction.
     */
    private var currentFragment: Fragment? = null
    private var mSession: Session? = null
    /**
     * This is the active mode tag. It starts at 1004 and is overwritten from the intent in
     * initView and by topic clicks.
     */
    private var specialModeTag = 1004


    companion object {
        const val KEY_MODE = "KEY_MODE"

    }

    override fun initView(savedInstanceState: Bundle?) {
        // If the KEY_MODE extra is missing, the value falls back to 1004, which
        // updateTitleAndShowText maps to XyqdFragment.
        val agrTag = intent.getIntExtra(KEY_MODE, 1004)
        specialModeTag = agrTag

        // On API 33 and above the typed getSerializableExtra overload is used, and older versions
        // use the untyped one with a safe cast. Any exception leaves mSession null.
        mSession = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("tag_session", Session::class.java)
            } else {
                intent.getSerializableExtra("tag_session") as? Session
            }
        } catch (e: Exception) {
            null
        }

       // The arguments are set here, before updateTitleAndShowText first adds XyqdFragment to the
       // container.
       if (mSession != null) {
            val args = Bundle().apply {
                putSerializable("tag_session", mSession)
            }
            xyqdFragment.arguments = args
        }

        updateTitleAndShowText(specialModeTag)

        initSpecialTypeRecyclerView()

        // The drawer's load-more callback supplies a time string, which becomes the cursor for
        // fetching the next page.
        binding.leftDrawer.setOnLoadMoreListener {
            loadMore(it)
        }
        binding.leftDrawer.setOnRefreshListener {
            refresh()
        }
        binding.leftDrawer.hideSetting()
        binding.overlayView.setOnClickListener {
            if (isSidebarOpen()) closeSidebar()
        }
        // The session handoff is posted to the root view so it runs on a later main-thread pass,
        // and then the sidebar closes.
        binding.leftDrawer.setOnSessionClickListener {
            binding.root.post {
                xyqdFragment.loadAnsFragment(it)
                closeSidebar()
            }
        }

        // The topic strip is hidden while the soft keyboard is showing and shown again when it
        // closes.
        this.listenKeyboard { show ->
            binding.rvType.isVisible = !show
        }
    }


    override fun observeModel() {
        // getSessionList results arrive on two separate LiveData, one for a refresh and one for a
        // further page, and each goes to the matching drawer callback.
        viewModel.refreshLiveData.observe(this) {
            binding.leftDrawer.onRefresh(it)
        }
        viewModel.loadMoreLiveData.observe(this) {
            binding.leftDrawer.onLoadSuccess(it)
        }
    }


    private fun refresh() {
        // A refresh requests sessions anchored at the current time with the load-more flag set to
        // false, while loadMore passes the drawer's time and true.
        viewModel.getSessionList(1, TimeUtil.getNowDatetime(), false)
    }

    private fun loadMore(time: String) {
        viewModel.getSessionList(1, time, true)
    }


    fun isSidebarOpen() = binding.sidebarLayout.isSidebarOpen()

    /**
     * Each opening reloads the session list and then fades the dimming overlay from alpha 0 to 1
     * over 300 ms.
     */
    fun openSidebar() {
        refresh()
        binding.sidebarLayout.openSidebar()
        binding.overlayView.apply {
            isVisible = true
            setBackgroundColor(ContextCompat.getColor(this@SpecialModeActivity, R.color.bg_80black))
            alpha = 0f
            visibility = View.VISIBLE
        }
        binding.overlayView.animate().alpha(1f).setDuration(300).start()
    }

    fun closeSidebar() {
        binding.sidebarLayout.closeSidebar()
        // The overlay becomes GONE only once the 300 ms fade-out ends, so it stays visible and
        // clickable until then.
        binding.overlayView.animate().alpha(0f).setDuration(300).withEndAction {
            binding.overlayView.visibility = View.GONE
        }.start()
    }


    private fun initSpecialTypeRecyclerView() {
        val llm = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvType.layoutManager = llm
        binding.rvType.adapter = specialTypeAdapter

        val topics = HomeDataProvider.specialHotTopics
        specialTypeAdapter.submitList(topics)

        // indexOfFirst returns -1 when no topic has the tag, and that value is passed unchanged to
        // setSelectedPosition.
        val selectedPos = getDefaultSelectedPosition(topics, specialModeTag)
        specialTypeAdapter.setSelectedPosition(selectedPos)

        specialTypeAdapter.setOnItemClickListener { item, position ->
            if (binding.specialModeChatInput.isMoreActionsVisible()) {
                binding.specialModeChatInput.hideMoreActions()
            }

            // A 1013 topic does not become the mode itself. The mode becomes 1003 and the 1003
            // topic is highlighted instead; for example, with 1003 at index 2 and 1013 at index 4,
            // clicking index 4 highlights index 2. The camera is then opened on XysyFragment in a
            // post, after the switch has run.
            if (item.tag == 1013) {

                specialModeTag = 1003

                val selectedPos = getDefaultSelectedPosition(topics, 1003)
                specialTypeAdapter.setSelectedPosition(selectedPos)
                updateTitleAndShowText(specialModeTag)
                binding.root.post {
                    xysyFragment.openCameraForPwcz()
                }
            } else {
                // Any other topic's tag becomes the mode. A tag with no branch in
                // updateTitleAndShowText leaves the current fragment and input setup unchanged.
                specialModeTag = item.tag
                updateTitleAndShowText(specialModeTag)
            }
        }
    }

    /**
     * Only tags 1004, 1010, 1003 and 1013 have an effect; null or any other value is ignored.
     */
    private fun updateTitleAndShowText(tag: Int?) {
        when (tag) {
            1004 -> {
                switchFragment(xyqdFragment)
                // 不显示加号按钮和拍照按钮
                binding.specialModeChatInput.setAddAndCameraVisible(false)
                // The listener is fetched from XyqdFragment inside a post to the input view, so it
                // is attached on a later main-thread pass rather than during this call.
                binding.specialModeChatInput.post {
                    binding.specialModeChatInput.setOnChatInputListener(xyqdFragment.getOnChatInputListener(binding.specialModeChatInput))
                }
            }

            1010 -> {
                // 显示加号按钮和拍照按钮
                binding.specialModeChatInput.setAddAndCameraVisible(true)
                switchFragment(xxdtFragment)
                binding.specialModeChatInput.setOnChatInputListener(xxdtFragment)
            }

            1003, 1013 -> {
                switchFragment(xysyFragment)
                // 不显示加号按钮和拍照按钮
                binding.specialModeChatInput.setAddAndCameraVisible(false)
                binding.specialModeChatInput.setOnChatInputListener(xysyFragment)
            }
        }
    }

    private fun getDefaultSelectedPosition(topics: List<HotTopicBean>, typeTag: Int): Int {
        return topics.indexOfFirst { it.tag == typeTag }
    }

    fun setInputText(text: String) {
        binding.specialModeChatInput.switchToTextMode()
        binding.specialModeChatInput.setInputText(text)
    }

    fun getChatInput(): ChatInputAndMoreActionsView {
        return binding.specialModeChatInput
    }

    private fun switchFragment(targetFragment: Fragment) {
        // A repeated request for the fragment already recorded as current does nothing.
        if (currentFragment == targetFragment) return

        supportFragmentManager.beginTransaction().apply {
            // Every other fragment in R.id.frameLayout is hidden rather than removed, so each one
            // keeps its view and state for a later switch.
            supportFragmentManager.fragments
                .filter { it !== targetFragment && it.id == R.id.frameLayout }
                .forEach { hide(it) }
            // The first time a fragment is shown, it is added with its class name as tag, which
            // matches the lookup in the lazy properties; after that it is only unhidden.
            if (!targetFragment.isAdded) {
                add(R.id.frameLayout, targetFragment, targetFragment.javaClass.name)
            } else {
                show(targetFragment)
            }
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            // commitNow runs the transaction synchronously, so currentFragment is updated only
            // after the transaction has run.
            commitNow()
        }
        currentFragment = targetFragment

    }

    /**
     * This runs on the main thread because its branches touch views. Event 1002 opens the sidebar,
     * and event 1003 sets the topic strip's visibility from cusBoolean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fromEventbus(app: AnsEvent) {

        when (app.fromType) {
            1001 -> {

            }
            1002 -> {
                openSidebar()
            }
            1003 -> {
                binding.rvType.isVisible = app.cusBoolean
            }

        }

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Any speech still playing is stopped when the activity is destroyed.
        if (TtsManager.isPlaying()) {
            TtsManager.stop()
        }
    }
}
