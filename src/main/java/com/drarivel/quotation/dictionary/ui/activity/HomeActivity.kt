/*
 * Hosts the main screen: a bottom bar that switches four tab fragments inside one container, a
 * left sidebar of chat sessions, and startup work such as push routing, location, version tips and
 * token recovery. Every tab change goes through switchFragment, which hides all other fragments in
 * the container, shows or adds the target under a fixed tag, and records it as currentFragment;
 * initFragments looks up those same tags to reuse fragments after recreation. The lazily built
 * SettingModel loads user info, while the base class's viewModel serves session list, rename,
 * delete, weather and token-error results, which observeModel forwards to the drawer. Chat mode,
 * keyboard state and the back handler together decide whether the bottom bar is visible. The
 * needLogin observer is registered forever in initView and removed only in onDestroy, so it lives
 * exactly as long as the activity.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.brilavo.xhsjsj.viewhelper.UpdateApkHelper
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.briralin.library.audio.TtsManager
import com.briralin.library.bus.GlobalEventBus
import com.briralin.library.ext.Kv
import com.briralin.library.ext.xloge
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.net.BaseClient
import com.briralin.library.net.event.NetworkErrorEvent
import com.briralin.library.permission.OnPermissionCallback
import com.briralin.library.permission.XXPermissions
import com.briralin.library.utils.PageMapping
import com.briralin.library.utils.TimeUtil
import com.briralin.library.utils.sa.SA
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityHomeBinding
import com.drarivel.quotation.dictionary.ext.refreshToken
import com.drarivel.quotation.dictionary.net.getCommonHttpHeaders
import com.drarivel.quotation.dictionary.net.refreshHttpHeaders
import com.drarivel.quotation.dictionary.push.PushManager
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.fragment.AgentFragment
import com.drarivel.quotation.dictionary.ui.fragment.DiscoverFragment
import com.drarivel.quotation.dictionary.ui.fragment.HomeFragment
import com.drarivel.quotation.dictionary.ui.fragment.KnowledgeFragment
import com.drarivel.quotation.dictionary.ui.fragment.PermissionDialogFragment
import com.drarivel.quotation.dictionary.utils.LocationHelper
import com.drarivel.quotation.dictionary.utils.NotificationPermissionUtil
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.utils.listenKeyboard
import com.drarivel.quotation.dictionary.utils.getKeyboardVisibility
import com.drarivel.quotation.dictionary.utils.logout
import com.drarivel.quotation.dictionary.vm.HomeModel
import com.drarivel.quotation.dictionary.vm.SettingModel

import kotlinx.coroutines.launch
import org.json.JSONObject

class HomeActivity : BaseModelActivity<HomeModel, ActivityHomeBinding>() {

    /**
     * Activity-scoped SettingModel, kept separate from the base class's viewModel; it is first
     * created when initView calls getUserInfo, and its userInfoLiveData is observed in
     * observeModel.
     */
    private val mViewModel : SettingModel by lazy { ViewModelProvider(this)[SettingModel::class.java] }

    /**
     * Gives listeners and lambdas a name for the activity where `this` would refer to the receiver
     * instead, as inside addCallback or apply blocks.
     */
    private val self: HomeActivity get() = this

    /** SA.track 的属性块里用 this["key"] = value 写入 */
    private operator fun JSONObject.set(key: String, value: Any?) { put(key, value) }

    // 注册Activity结果回调
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // Missing result data and a missing extra both become false, so only an explicit true
            // re-runs the location permission request.
            val shouldRefresh = result.data?.getBooleanExtra("should_refresh", false) ?: false
            if (shouldRefresh) {
                checkPermissionAndGetLocation()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initBottomNav()
        // Must run before anything that touches homeFragment; the keyboard listener set up in
        // initWindowInsets calls setBottomNavVisibleSoft, which reads that lateinit field.
        initFragments()

        initWindowInsets()
        mViewModel.getUserInfo()
        initOnBackPressed()

        binding.leftDrawer.setOnSettingClickListener {
            startActivity(Intent(self,SettingActivity::class.java))
        }
        binding.leftDrawer.setOnSessionClickListener{ session ->
            binding.root.post {
                if (::homeFragment.isInitialized) {
                    homeFragment.loadHistory(session)
                }
                closeSidebar()
            }
        }
        binding.leftDrawer.setOnLoadMoreListener {
            loadMore(it)
        }
        binding.leftDrawer.setOnRefreshListener {
            refresh()
        }
        binding.leftDrawer.setOnGroupClickListener {
            H5WebLauncher.with(self)
                .url("https://www.app.example/h5/orgManagement")
                .title("机构管理")
                .launch()
        }
        // Only the request is sent; the drawer's title update does not wait on the result.
        binding.leftDrawer.setRenameClickListener { session, title ->
            viewModel.renameSession(session.sessionId,title).observe(this){
                //成功啥都不用干了
            }
        }
        // The drawer's callback runs only when the LiveData emits true; a false result leaves the
        // drawer's list as it was.
        binding.leftDrawer.setDeleteClickListener { sessions,callback ->
            viewModel.deleteSession(sessions).observe(self){
                if(it){
                    callback()
                }
            }
        }

        binding.sidebarLayout.setOnSidebarStateChanged {
            // 侧边栏状态变化回调
        }

        // closeSidebar keeps the overlay visible until its 300 ms fade ends, so a tap during that
        // fade would reach here; the open check keeps it from closing a second time.
        binding.overlayView.setOnClickListener {
            if( isSidebarOpen()){
                closeSidebar()
            }
        }
        // Runs after initFragments because the subscribe route clicks the discover tab, and that
        // handler dereferences currentFragment.
        parsePushContentAndJump()
       //请求定位
        locationHelper = LocationHelper(this)
        // locationHelper is assigned just above because startLocation reads this lateinit field
        // once permission is granted.
        checkPermissionAndGetLocation()
        // 展示更新信息
        showNewVersionTip()
        // 监听被踢出事件
        GlobalEventBus.needLoginEvent.observeForever(needLoginObserver)
    }

    /**
     * On every needLogin event it tries refreshToken inside lifecycleScope. On success it stores
     * the new token, rebuilds the header set and hands getCommonHttpHeaders to BaseClient, with
     * refreshHttpHeaders running before the headers are read back. On failure it logs the user
     * out.
     */
    private val needLoginObserver = Observer<NetworkErrorEvent> {
        xloge("Token 重新登录 ")
        lifecycleScope.launch {
            refreshToken({ res->
                UserCache.refreshToken(res)
                refreshHttpHeaders()
                BaseClient.setCustomHeaders(getCommonHttpHeaders())
                xloge("Token  Home 刷新refresh ")
            }, {
                logout(self)
                xloge("退出登录 首页 ")
            } )
        }
    }

    /**
     * Called from onResume and at the start of every switchFragment call, including reselection of
     * the current tab; the empty observer ignores the result.
     */
    private fun checkUpdate() {
        UpdateApkHelper().checkUpdate(true).observe(self){}
    }

    /**
     * On the first launch after install it only stores the current version code, so no dialog
     * appears. On later launches it shows the dialog once per increase: a stored value of 12 and a
     * current value of 13 writes 13 and shows it, and the next launch compares 13 with 13 and
     * shows nothing. A missing stored value reads as 0.
     */
    private fun showNewVersionTip() {
        try {
            val curVersionCode = AppUtils.getAppVersionCode()
            if ( Kv.global().getBoolean("key_isFirstInstall", true)) {
                Kv.global().putBoolean("key_isFirstInstall", false)
                SPUtils.getInstance().put("version_dialog", curVersionCode)
            }else{
                val v = SPUtils.getInstance().getInt("version_dialog", 0)
                if( curVersionCode > v ){
                    SPUtils.getInstance().put("version_dialog", curVersionCode)
                    WeDialog.custom(this)
                        .layout(R.layout.dialog_new_version)
                        .setWidthRatio(0.85F)
                        .setCancelable(false)
                        .show { aDialogFragment, aView, bundle ->
                            aView.findViewById<View>(R.id.btn_know).setOnClickListener {
                                aDialogFragment.dismiss()
                            }
                        }
                }
            }
        }catch (e : Exception){
        }
    }

    /**
     * Reloads the session list from the current time. loadMore continues from the cursor time the
     * drawer passes in; the third argument tells the two calls apart, and observeModel routes
     * refreshLiveData and loadMoreLiveData to the matching drawer methods.
     */
    private fun refresh() {
        viewModel.getSessionList(null,TimeUtil.getNowDatetime(),false)
    }

    private fun loadMore(time: String) {
        viewModel.getSessionList(null,time,true)
    }

    /**
     * Null until initFragments makes the first switch; it is compared by identity both in
     * switchFragment and in the back handler.
     */
    private var currentFragment: Fragment? = null
    private lateinit var homeFragment: HomeFragment
    private lateinit var discoverFragment: DiscoverFragment
    private lateinit var knowledgeFragment: KnowledgeFragment
    private lateinit var agentFragment: AgentFragment
    /**
     * Set through setBottomNavVisible; while true, Back exits chat before the two-press exit can
     * apply.
     */
    private var mIsChatState = false
    private fun initFragments() {
        // After recreation the restored tabs are reused, found by the tags switchFragment gives them.
        val manager = supportFragmentManager
        // These tag strings must stay identical to the tags switchFragment chooses, otherwise
        // restored fragments would not be found and duplicates would be added.
        homeFragment = manager.findFragmentByTag("HomeFragment") as? HomeFragment ?: HomeFragment()
        discoverFragment = manager.findFragmentByTag("DiscoverFragment") as? DiscoverFragment ?: DiscoverFragment.newInstance()
        knowledgeFragment = manager.findFragmentByTag("KnowledgeFragment") as? KnowledgeFragment ?: KnowledgeFragment.newInstance()
        agentFragment = manager.findFragmentByTag("AgentFragment") as? AgentFragment ?: AgentFragment.newInstance()

        // Marks the home icon selected to match the fragment shown first.
        binding.layoutBottomBar.ivHome.isSelected = true
        switchFragment(homeFragment)
    }

    private fun initWindowInsets() {
        // Sizes paddingView to the bottom system-bar inset and passes the insets on unchanged, so
        // views below the root still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 底部占位视图高度 = 系统栏底部高度
            val paddingViewLp = binding.paddingView.layoutParams
            paddingViewLp.height = systemBars.bottom
            binding.paddingView.layoutParams = paddingViewLp
            insets
        }
        // 监听键盘状态变化
        listenKeyboard{open-> setBottomNavVisibleSoft(open) }
    }

    override fun observeModel() {
        // UserCache is updated before the drawer's user info and picture are refreshed.
        mViewModel.userInfoLiveData.observe(this) {
            UserCache.updateUserInfo(it)
            binding.leftDrawer.updateUserInfo()
            binding.leftDrawer.updateProfilePicture()
        }
        viewModel.refreshLiveData.observe(this) {
            binding.leftDrawer.onRefresh(it)
        }
        viewModel.loadMoreLiveData.observe(this){
            binding.leftDrawer.onLoadSuccess(it)
        }
        // Any emission logs out, whatever value it carries.
        viewModel.refreshTokenErrorLiveData.observe(this){
            logout(self)
        }
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

    /**
     * Each tab handler selects its own icon and clears the other three. It records the outgoing
     * fragment before switching, so switchFragment's getPreviousPageInfo can report that fragment
     * as the referring page.
     */
    private fun initBottomNav() {
        binding.apply {
            layoutBottomBar.tabHome.clickWithLimit {
                layoutBottomBar.ivHome.isSelected = true
                layoutBottomBar.ivAgent.isSelected = false
                layoutBottomBar.ivDiscover.isSelected = false
                layoutBottomBar.ivKnowledge.isSelected = false
                // Relies on initFragments having already set currentFragment through the first
                // switch.
                PageMapping.recordPreviousFragment(currentFragment!!)
                switchFragment(homeFragment)
            }
            layoutBottomBar.tabAgent.clickWithLimit {
                layoutBottomBar.ivAgent.isSelected = true
                layoutBottomBar.ivHome.isSelected = false
                layoutBottomBar.ivDiscover.isSelected = false
                layoutBottomBar.ivKnowledge.isSelected = false
                PageMapping.recordPreviousFragment(currentFragment!!)
                switchFragment(agentFragment)
            }
            layoutBottomBar.tabDiscover.clickWithLimit {
                layoutBottomBar.ivDiscover.isSelected = true
                layoutBottomBar.ivHome.isSelected = false
                layoutBottomBar.ivAgent.isSelected = false
                layoutBottomBar.ivKnowledge.isSelected = false
                PageMapping.recordPreviousFragment(currentFragment!!)
                switchFragment(discoverFragment)
                // Only the discover tab also runs the notification permission check.
                this@HomeActivity.checkNotificationPermission()
            }

            layoutBottomBar.tabKnowledge.clickWithLimit {
                layoutBottomBar.ivKnowledge.isSelected = true
                layoutBottomBar.ivHome.isSelected = false
                layoutBottomBar.ivAgent.isSelected = false
                layoutBottomBar.ivDiscover.isSelected = false
                PageMapping.recordPreviousFragment(currentFragment!!)
                switchFragment(knowledgeFragment)
            }
        }
    }

    /**
     * checkUpdate and the previous-page lookup run before the identity check, so they run even
     * when the current tab is tapped again.
     */
    private fun switchFragment(targetFragment: Fragment) {
        checkUpdate()
        val previousPageInfo = PageMapping.getPreviousPageInfo()
        // 避免同一个 Fragment 重复操作
        if (currentFragment === targetFragment) return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // 隐藏其他页面（含重建后恢复的页面）
        fragmentManager.fragments
            .filter { it !== targetFragment && it.id == binding.fcHome.id }
            .forEach { transaction.hide(it) }
        // 显示或添加目标页面
        val tag = if (targetFragment is HomeFragment) {
            xloge("问答页")
            // Each typed branch calls SA.track with a page_id and page_name pair plus the
            // referring values read before the early return, then yields the tag under which the
            // fragment is added.
            SA.track {
                this["page_id"] = "p_talk"
                this["page_name"] = "问答页"
                this["refer_page_name"] = previousPageInfo.pageName
                this["refer_page_id"] = previousPageInfo.pageId
            }
            "HomeFragment"
        } else if (targetFragment is DiscoverFragment) {
            xloge("订阅页")
            SA.track {
                this["page_id"] = "p_sub"
                this["page_name"] = "订阅页"
                this["refer_page_name"] = previousPageInfo.pageName
                this["refer_page_id"] = previousPageInfo.pageId
            }
            "DiscoverFragment"
        } else if (targetFragment is KnowledgeFragment) {
            SA.track {
                this["page_id"] = "p_kb"
                this["page_name"] = "知识库页"
                this["refer_page_name"] = previousPageInfo.pageName
                this["refer_page_id"] = previousPageInfo.pageId
            }
            "KnowledgeFragment"
        } else if (targetFragment is AgentFragment) {
            SA.track {
                this["page_id"] = "p_agent"
                this["page_name"] = "智能体页"
                this["refer_page_name"] = previousPageInfo.pageName
                this["refer_page_id"] = previousPageInfo.pageId
            }
            "AgentFragment"
        } else {
            // Any other fragment type is tagged with its simple class name.
            targetFragment::class.java.simpleName
        }
        // An attached fragment is only shown; a new one is added with its tag, which initFragments
        // later uses to find it again.
        if (targetFragment.isAdded) {
            transaction.show(targetFragment)
        } else {
            transaction.add(binding.fcHome.id , targetFragment, tag)
        }

        currentFragment = targetFragment
        // Makes the target the primary navigation fragment, so its child fragment manager gets
        // first chance at back-stack pops.
        transaction.setPrimaryNavigationFragment(targetFragment)
        transaction.commit()
    }

    /**
     *  首页 进程 对话 隐藏底部 Tab
     */
    fun setBottomNavVisible( isChatState : Boolean) {
        // Chat mode hides both the outer bar container and the inner bar. Leaving chat shows the
        // container again and lets keyboard state decide the inner bar: with the keyboard open,
        // clBottom stays GONE.
        mIsChatState = isChatState
        binding.flLayoutBottomBar.visibility = if (!mIsChatState) View.VISIBLE else View.GONE
        binding.layoutBottomBar.clBottom.visibility = if (mIsChatState) View.GONE else View.VISIBLE
        if (!mIsChatState) {
            setBottomNavVisibleSoft(getKeyboardVisibility())
        }
    }

    /**
     * 设置底部TAB 隐藏显示 , 键盘 监听
     */
    fun setBottomNavVisibleSoft(show: Boolean) { //键盘 隐藏
        // Here true means the keyboard is open. The hot topics list is toggled opposite to the
        // keyboard. In chat mode clBottom may become VISIBLE here, but the bar stays hidden
        // because flLayoutBottomBar remains GONE.
        binding.layoutBottomBar.clBottom.visibility = if (show) View.GONE else View.VISIBLE
        homeFragment.hotTopicsRvVisible(!show)
    }

    // 上次按返回键的时间
    private var lastBackPressedTime: Long = 0

    /**
     * 打开侧边栏
     */
    fun openSidebar() {
        // Reloads sessions before opening, then fades the overlay from alpha 0 to 1 over 300 ms.
        refresh()
        binding.sidebarLayout.openSidebar()
        // 显示遮罩层
        binding.overlayView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_80black))
        binding.overlayView.alpha = 0f
        binding.overlayView.visibility = View.VISIBLE
        binding.overlayView.animate().alpha(1f).setDuration(300).start()
    }

    /**
     * 关闭侧边栏
     */
    fun closeSidebar() {
        // The overlay becomes GONE only when the fade ends, so it keeps catching taps for those
        // 300 ms.
        binding.sidebarLayout.closeSidebar()
        // 隐藏遮罩层
        binding.overlayView.animate()
            .alpha(0f)
            .setDuration(300)
            .withEndAction {
                binding.overlayView.visibility = View.GONE
            }
            .start()
    }

    fun isSidebarOpen(): Boolean {
        return binding.sidebarLayout.isSidebarOpen()
    }

    private fun initOnBackPressed() {
        // Registered enabled, so the dispatcher routes Back presses to this callback. The
        // order is: a non-home tab returns to home, then an open
        // sidebar closes, then chat mode exits, and only then does the two-press exit apply.
        onBackPressedDispatcher.addCallback(self, true) {
            // Any tab other than home returns to home, and the icons are reset to match, so no
            // exit or sidebar handling happens from other tabs.
            if (currentFragment !== homeFragment) {
                switchFragment(homeFragment)
                binding.layoutBottomBar.ivHome.isSelected = true
                binding.layoutBottomBar.ivAgent.isSelected = false
                binding.layoutBottomBar.ivDiscover.isSelected = false
                binding.layoutBottomBar.ivKnowledge.isSelected = false
            } else {
                if (isSidebarOpen()) {
                    closeSidebar()
                    return@addCallback
                } else if (mIsChatState) {
                    homeFragment.exitChat()
                    return@addCallback
                } else {
                    val currentTimeMillis = System.currentTimeMillis()
                    // With a 2000 ms window, presses 1500 ms apart finish the activity, while
                    // presses 2500 ms apart show the toast again and restart the window. The field
                    // starts at 0, so the very first press always shows the toast.
                    if (currentTimeMillis - lastBackPressedTime < 2000) {
                        finish()
                    } else {
                        ToastUtil.showLong("再按一次退出应用")
                        lastBackPressedTime = currentTimeMillis
                    }
                }
            }
           return@addCallback
        }
    }

    override
    fun onResume() {
        // This also catches the return from the notification settings screen opened by
        // checkNotificationPermission.
        super.onResume()
        // 从设置页返回后检测通知权限
        checkNotificationPermissionAndRegisterChannel()
        checkUpdate()
        binding.leftDrawer.updateProfilePicture()
    }

    /**
     * If notifications are enabled, it only creates the channel. Otherwise, when
     * NotificationPermissionUtil.checkNotificationPermission returns true, it shows a dialog whose
     * button sets the flag, opens settings and dismisses; when both checks are false, nothing
     * happens.
     */
    private fun checkNotificationPermission() {
        if (NotificationPermissionUtil.isNotificationEnabled(this)) {
            PushManager.createNotificationChannel(this)
        } else if (NotificationPermissionUtil.checkNotificationPermission(this)) {
            PermissionDialogFragment.Builder(this)
                .setTitle(getString(R.string.str_notification_permission_title))
                .setContent(getString(R.string.str_notification_permission_message))
                .show { dialog ->
                    // 标记已跳转设置
                    hasGotoNotificationSetting = true
                    // 跳转到应用通知设置页
                    NotificationPermissionUtil.gotoNotificationSettings(this)
                    dialog.dismissAllowingStateLoss()
                }
        }
    }

    private var hasGotoNotificationSetting = false
    /**
     * The flag is cleared before checking, so only the first resume after leaving for settings
     * re-checks and creates the channel.
     */
    private fun checkNotificationPermissionAndRegisterChannel() {
        if (hasGotoNotificationSetting) {
            hasGotoNotificationSetting = false
            if (NotificationPermissionUtil.isNotificationEnabled(this)) {
                // 用户开启通知权限，注册通知通道
                PushManager.createNotificationChannel(this)
            }
        }
    }

    /**
     * 解析推送内容跳转
     */
    fun parsePushContentAndJump(){
        // A missing payload becomes empty and skips routing; a null parse result matches no
        // branch.
        val pushContent = intent.getStringExtra("um_payload")?: ""
        if (pushContent.isNotEmpty()) {
            val pushData = PushManager.parsePushRouteJson(pushContent)
            when (pushData?.nativeRoute) {
                "subscribe" -> {//订阅页
                    // performClick runs the discover tab handler: it selects the icon, switches
                    // the fragment and checks notifications before the briefing activity starts.
                    binding.layoutBottomBar.tabDiscover.performClick()
                    // 处理日期参数，验证格式 yyyy-MM-dd
                    var date = pushData.paramMap["date"] as String? // 格式：yyyy-MM-dd
                    if (date != null) {
                        // 验证日期格式是否为 yyyy-MM-dd
                        if (!TimeUtil.isValidDateFormat(date)) {
                            date = null // 格式不正确，置为null
                        }
                        // After this point date is never null: a missing value or one that fails
                        // the yyyy-MM-dd check is replaced by the current date before it goes into
                        // the intent.
                        if (date == null) {
                            date = TimeUtil.getCurrentDate() // 获取当前日期作为默认值
                        }
                    } else {
                        date = TimeUtil.getCurrentDate() // 如果没有date字段，获取当前日期
                    }
                    startActivity(
                        Intent(
                            this,
                            AIBriefingActivity::class.java
                        ).putExtra("date", date)
                    )
                }

                "qa" -> {//QA页
                }
            }
        }

    }
    /**
     * Assigned in initView before the first permission request; startLocation reads it.
     */
    private lateinit var locationHelper: LocationHelper
    /**
     * 检查权限并获取位置
     */
    private fun checkPermissionAndGetLocation() {
        // Both fine and coarse location are requested. startLocation runs only when all of them
        // are granted, so a coarse-only grant does nothing further, and a denial only logs.
        XXPermissions.with(this@HomeActivity)
            .permission(
                arrayOf(
                    "android.permission.ACCESS_FINE_LOCATION",  //   定位权限
                    "android.permission.ACCESS_COARSE_LOCATION" // 模糊定位权限
                ))
            .permissionTitle(getString(R.string.loc_permission_titile))
            .permissionTip(getString(R.string.loc_permission_tip))
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions : List<String>,allGranted: Boolean) {
                    if (allGranted) {startLocation() }
                }

                override fun onDenied(permissions : List<String>,doNotAskAgain: Boolean) {
                    xloge("onDenied ")
                }
            })
    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        // On success it logs the coordinates, with accuracy to one decimal, and asks viewModel for
        // the weather there; on error the message is shown as a long toast.
        locationHelper.getCurrentLocation(object : LocationHelper.LocationCallback {
            @SuppressLint("DefaultLocale")
            override fun onLocationResult(latitude: Double, longitude: Double, accuracy: Float) {

                val result = """
                        定位成功！
                        纬度: $latitude
                        经度: $longitude
                        精度: ${String.format("%.1f", accuracy)} 米
                    """.trimIndent()
                xloge(result)
                // 根据位置获取天气
                viewModel.getLocationWeather(latitude, longitude)
            }

            override fun onError(errorMsg: String) {
                ToastUtil.showLong(errorMsg)
            }
        })
    }

    fun launchActivityPermissionSetting(){
        // The result comes back through launcher above, where should_refresh set to true
        // re-requests location.
        launcher.launch(Intent(this, PermissionSettingActivity::class.java).putExtra("HOME_LOCATION",101))
    }

    override fun onDestroy() {
        // observeForever is not bound to the lifecycle, so the observer must be removed here;
        // otherwise it would keep the destroyed activity reachable and keep reacting to events.
        GlobalEventBus.needLoginEvent.removeObserver(needLoginObserver)
        super.onDestroy()
        TtsManager.stop()
    }
}
