/*
 * Runs a one-tap SIM login through GenAuthnHelper. onCreate sets up the helper and calls
 * initPhoneInfo, which parses the phone-info reply into mSimLoginEntity and, while its scrip is
 * still within its lifetime, calls getToken. getToken installs an auth theme built from
 * activity_login_sim, runs loginAuth, stores the reply in mSimTokenEntity and hands the token to
 * the view model's simLoginCheckToken. observeModel then consumes loginLiveData: it caches the
 * user, refreshes request headers, registers the device and routes to IdentitySelectActivity or
 * HomeActivity. The two entity fields are the shared state that the validity checks read.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.cmic.gen.sdk.auth.GenAuthnHelper
import com.cmic.gen.sdk.auth.GenTokenListener
import com.cmic.gen.sdk.view.GenAuthThemeConfig
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.net.BaseClient
import com.briralin.library.utils.PageMapping
import com.briralin.library.utils.SkinManager
import com.briralin.library.utils.TimeUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityLoginSimBinding
import com.drarivel.quotation.dictionary.entity.SimLoginEntity
import com.drarivel.quotation.dictionary.entity.SimTokenEntity
import com.drarivel.quotation.dictionary.ext.loginInit
import com.drarivel.quotation.dictionary.net.getCommonHttpHeaders
import com.drarivel.quotation.dictionary.net.refreshHttpHeaders
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.vm.LoginModel
import org.json.JSONObject

class LoginSimActivity : BaseModelActivity<LoginModel, ActivityLoginSimBinding>() {

    /**
     * Set in onCreate before initPhoneInfo runs; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAuthnHelper: GenAuthnHelper
    /**
     * Filled by initPhoneInfo from the phone-info reply; checkScipValid reads its phoneTimes and
     * scripExpiresIn.
     */
    private var mSimLoginEntity: SimLoginEntity? = null
    /**
     * Filled by getToken from the loginAuth reply; checkTokenValid reads its phoneTimes and
     * tokenExpiresIn.
     */
    private var mSimTokenEntity: SimTokenEntity? = null

    companion object {
        /**
         * APP_ID and APP_KEY are passed unchanged to both getPhoneInfo and loginAuth.
         */
        const val APP_ID = "YOUR_APP_ID"
        const val APP_KEY = "YOUR_APP_KEY"
        /**
         * The same request code is sent with both SDK requests.
         */
        const val REQUEST_CODE = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAuthnHelper =GenAuthnHelper.getInstance(this)
        mAuthnHelper.setOverTime(20000L)
        initPhoneInfo()
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * tvSwitch leaves the SIM flow for LoginTelActivity and finishes this screen, so Back does not
     * return here.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.tvSwitch.clickWithLimit {
            startActivity(Intent(this, LoginTelActivity::class.java), null)
            finish()
        }
    }

    override fun initData() {
        super.initData()
        initProtocol()
    }

    /**
     * Chooses the cheapest step: nothing while the token is unexpired, only loginAuth while the
     * scrip is unexpired, otherwise the full flow again from the phone-info request.
     */
    private fun refreshAuth() {
        if (checkTokenValid()) {
            return
        }
        if (checkScipValid()) {
            getToken()
        } else {
            initPhoneInfo()
        }
    }


    private fun initPhoneInfo() {
        mAuthnHelper.getPhoneInfo(
            APP_ID, APP_KEY,
            object : GenTokenListener {
                override fun onGetTokenComplete(
                    sdkRequestCode: Int,
                    resultObject: JSONObject?
                ) {
                    // A null reply only shows a toast; no entity is stored and getToken is not
                    // reached.
                    if (resultObject == null) {
                        ToastUtil.showLong("取号失败，请检查sim卡及数据是否开启")
                        return
                    }
                    try {
                        // getString throws JSONException when resultCode is absent, which the
                        // catch below absorbs. Any code other than 103000 shows a toast with that
                        // code appended and stops.
                        if (resultObject.getString("resultCode") != "103000") {
                            ToastUtil.showLong(
                                "授权失败,请检查sim卡和网络后重试" + resultObject.getString(
                                    "resultCode"
                                )
                            )
                            return
                        }
                        // Gson maps the whole reply JSON onto SimLoginEntity, so fields line up
                        // with the reply's keys.
                        mSimLoginEntity = Gson().fromJson(resultObject.toString(), object : TypeToken<SimLoginEntity>() {}.type)
                        // Without a phoneTimes in the reply, the receipt time is stamped so
                        // checkScipValid has a start point to add the lifetime to.
                        if (mSimLoginEntity != null && mSimLoginEntity!!.phoneTimes.isNullOrEmpty()) {
                            mSimLoginEntity!!.phoneTimes =
                                TimeUtil.currentTimeMillis().toString()
                        }
                        // If the scrip has already expired, nothing more happens and the user
                        // stays on this screen.
                        if (checkScipValid()) {
                            getToken()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            REQUEST_CODE
        )
    }

    private fun checkScipValid(): Boolean {
        if (mSimLoginEntity != null) {
            // As in the token check, scripExpiresIn is in seconds and is converted to ms. toLong()
            // throws if either field is not numeric.
            val validTime = mSimLoginEntity!!.phoneTimes.toLong() + (mSimLoginEntity!!.scripExpiresIn.toLong() * 1000)
            // Example: phoneTimes 1,000,000 and scripExpiresIn 600 give validTime 1,600,000, so
            // the check holds until the clock reaches that value.
            if (TimeUtil.currentTimeMillis() < validTime) {
                return true
            }
        }
        return false
    }

    private fun checkTokenValid(): Boolean {
        if (mSimTokenEntity != null) {
            val validTime =
                mSimTokenEntity!!.phoneTimes.toLong() + (mSimTokenEntity!!.tokenExpiresIn.toLong() * 1000) //tokenExpiresIn单位是S
            if (TimeUtil.currentTimeMillis() < validTime) {
                return true
            }
        }
        return false
    }

    private fun getToken() {
        // The theme has to be registered before loginAuth so the auth page picks it up.
        // closeAuthPage deletes it, so each getToken call builds it afresh.
        customTransparentAuthTheme()
        mAuthnHelper.loginAuth(APP_ID, APP_KEY, object : GenTokenListener {
            override fun onGetTokenComplete(sdkRequestCode: Int, resultObject: JSONObject?) {
                // This return happens before the try, so the finally below does not run; the auth
                // page is closed here instead.
                if (resultObject == null) {
                    ToastUtil.showLong("授权失败，请检查网络后重试")
                    closeAuthPage()
                    return
                }
                try {
                    var tempResultCode = resultObject.getString("resultCode")
                    if (tempResultCode == "103000") {
                        mSimTokenEntity = Gson().fromJson<SimTokenEntity>(
                            resultObject.toString(),
                            object : TypeToken<SimTokenEntity?>() {}.type
                        )
                        mSimTokenEntity?.let {
                            // The same fallback as in initPhoneInfo gives checkTokenValid a start
                            // time.
                            if (it.phoneTimes.isNullOrEmpty()){
                                it.phoneTimes = TimeUtil.currentTimeMillis().toString()
                            }
                            // An empty token skips the server check, and the finally block still
                            // closes the page.
                            if (it.token.isNotEmpty()){
                                viewModel.simLoginCheckToken(it.token)
                                closeAuthPage()
                            }
                        }
                    } else {
                        ToastUtil.showLong("授权失败，请检查网络后重试")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs on every path inside the try, including non-success codes and parse
                    // failures, so the auth page never stays open.
                    closeAuthPage()
                }
            }
        }, REQUEST_CODE)
    }

    private fun closeAuthPage() {
        mAuthnHelper.quitAuthActivity()
        mAuthnHelper.deleteAuthThemeConfig()
    }

    private fun customTransparentAuthTheme() {
        val context: Context = this
        val relativeLayout = RelativeLayout(context)
        val layoutParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        relativeLayout.layoutParams = layoutParams

        // The activity's own layout is inflated as the auth page content, so its tvSwitch also
        // needs a handler here. That handler leaves for LoginTelActivity just as initView does.
        val customView = layoutInflater.inflate(R.layout.activity_login_sim, relativeLayout, false)
        customView.findViewById<View>(R.id.tvSwitch).clickWithLimit {
            startActivity(Intent(this, LoginTelActivity::class.java), null)
            finish()
        }

        val txtNormalColor = SkinManager.getAdaptColor(R.color.txt_normal, "txt_normal")
        val txtGrayColor = SkinManager.getAdaptColor(R.color.txt_normal, "txt_gray_99")
        val logBtnText = "一键登录"
        val protocolText =
            "已阅读并同意用户协议、隐私政策\$\$运营商条款\$\$"
        val protocolTextSize = 14
        val protocolCheckBoxImageWidth = 14
        val protocolCheckBoxImageHeight = 14
        val configBuilder = GenAuthThemeConfig.Builder()
        // The three Y offsets come from measuring where tvPhone, tvGoLogin and tvFlag sit in
        // activity_login_sim. Converting those pixel tops to dp lets the SDK's number field,
        // button and privacy line overlay the layout. Example: a top of 840 px at density 3.0
        // gives 280 dp. A -1 failure result becomes a fraction that toInt truncates toward zero.
        configBuilder.setStatusBar(Color.parseColor("#00121212"), true).setFitsSystemWindows(false)
            .setNumberColor(txtNormalColor)
            .setNumFieldOffsetY(px2dp(context, calculateTextViewHeightRelativeToStatusBar(context, R.layout.activity_login_sim, R.id.tvPhone)).toInt())
            .setLogBtnOffsetY(px2dp(context, calculateTextViewHeightRelativeToStatusBar(context, R.layout.activity_login_sim, R.id.tvGoLogin)).toInt())
            .setPrivacyOffsetY(px2dp(context, calculateTextViewHeightRelativeToStatusBar(context, R.layout.activity_login_sim, R.id.tvFlag)).toInt())
            .setNumberSize(28, true)
            .setLogBtnMargin(28, 28).setLogBtnText(logBtnText, Color.WHITE, 16, false)
            .setPrivacyAlignment(
                protocolText,
                "用户协议",
                "https://www.baidu.com",
                "隐私政策",
                "https://www.baidu.com",
                "",
                "",
                "", ""
            )
            .setCheckedImgPath("ic_protocol_select")
            .setUncheckedImgPath("ic_protocol_unselect")
            .setCheckBoxImgPath(
                "ic_protocol_select",
                "ic_protocol_unselect",
                protocolCheckBoxImageWidth,
                protocolCheckBoxImageHeight
            ).setPrivacyText(
                protocolTextSize, txtGrayColor, Color.parseColor("#0A87EF"), true, false
            )
            .setAuthContentView(customView)
        val authThemeConfig: GenAuthThemeConfig = configBuilder.build()
        mAuthnHelper.setAuthThemeConfig(authThemeConfig)
    }

    override fun observeModel() {
        // The observer is bound to this activity's lifecycle. Each login result runs these steps
        // in order: cache the user, call loginInit, refresh the headers and push them to
        // BaseClient, then register the device with the userId.
        viewModel.loginLiveData.observe(this@LoginSimActivity) {
            UserCache.insertUserData(it)
            loginInit(this@LoginSimActivity)
            refreshHttpHeaders()
            BaseClient.setCustomHeaders(getCommonHttpHeaders())
            viewModel.registerDeviceAsync(this@LoginSimActivity,it.userId)
            // First-time users are sent to identity selection, tagged with source "login"; the
            // others go to HomeActivity.
            if (it.isFirstLogin){
                val intent = Intent(this@LoginSimActivity, IdentitySelectActivity::class.java)
                intent.putExtra("source", "login")
                startActivity(intent, null)
                finish()
            }else{
                startActivity(Intent(this@LoginSimActivity, HomeActivity::class.java), null)
                finish()
                // finish() only schedules the close, so this call still runs with the activity as
                // its argument.
                PageMapping.recordPreviousPage(this@LoginSimActivity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The entity fields die with this instance, so a new instance starts again from
        // initPhoneInfo in onCreate.
        mAuthnHelper.delScrip()
    }

    private fun initProtocol() {
        
    }
    /**
     * Returns a pixel top for textViewId, or -1 if the view is missing or anything throws. The
     * layout is inflated detached and sized exactly to the screen, and the top comes from
     * getGlobalVisibleRect on that laid-out tree.
     */
    fun calculateTextViewHeightRelativeToStatusBar(
        context: Context,
        layoutResId: Int,
        textViewId: Int
    ): Int {
        try {
            // 加载布局
            val inflater = LayoutInflater.from(context)
            // Inflating with a null parent drops the root's own layout params. The exact measure
            // specs below therefore fix its size.
            val rootView = inflater.inflate(layoutResId, null) as ViewGroup

            // 获取屏幕宽高
            val displayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels

            // 测量和布局
            rootView.measure(
                View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY)
            )
            // A layout pass is needed after measure so child views have positions before the rect
            // is read.
            rootView.layout(0, 0, rootView.measuredWidth, rootView.measuredHeight)

            // 查找 TextView
            val textView = rootView.findViewById<TextView>(textViewId) ?: return -1

            // 计算相对于状态栏的高度
            val rect = Rect()
            textView.getGlobalVisibleRect(rect)

            return rect.top // 返回 TextView 顶部相对于窗口的高度
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }
    /**
     * Divides by display density without rounding. Example: 84 px at density 2.75 gives about 30.5
     * dp.
     */
    fun px2dp(context: Context, px: Int): Float {
        val scale = context.resources.displayMetrics.density
        return px / scale
    }
    override fun onReceivedStateEvent(type: Int, msg: String) {

    }
}
