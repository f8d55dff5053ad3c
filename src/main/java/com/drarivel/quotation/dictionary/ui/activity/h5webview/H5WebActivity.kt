/*
 * Hosts a WebView that loads a URL taken from intent extras, with an optional title bar and a
 * share button whose dialog content depends on the page type. initView reads the extras and
 * finishes at once on a blank URL. Otherwise it sets up the title bar, the WebView and an auth
 * cookie, in that order, before loading the page. For type 2 pages the share data arrives later:
 * initTitleBar asks the view model for it, observeModel receives it, and shareContent then
 * attaches the share click handler. Links with non-web schemes are handed to other apps, downloads
 * go through DownloadManagerHelper, and a JS bridge named "yudian" lets the page open another
 * instance of this screen.
 */
package com.drarivel.quotation.dictionary.ui.activity.h5webview

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.xloge
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityH5WebActivityBinding
import com.drarivel.quotation.dictionary.entity.RecommendCardBean
import com.drarivel.quotation.dictionary.entity.SelectedInHeartItem
import com.drarivel.quotation.dictionary.entity.ShareDataResponse
import com.drarivel.quotation.dictionary.share.entity.ShareContent
import com.drarivel.quotation.dictionary.share.ui.ShareDialog
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView
import com.drarivel.quotation.dictionary.utils.DownloadManagerHelper
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.vm.DiscoverModel

import org.json.JSONObject

/**
 * @Description: H5网页浏览页面
 * 负责加载和显示H5网页，支持JS交互、文件下载等功能
 *
 */
class H5WebActivity : BaseModelActivity<DiscoverModel, ActivityH5WebActivityBinding>() {

    /**
     * Holds the entry URL for the screen's lifetime, so the retry button in showErrorPage reloads
     * this URL rather than the page the user navigated to.
     */
    private var loadUrl: String = ""

    /**
     * Set only when showType is 2. shareContent reads it for the app-share title and falls back to
     * a string resource while it is null.
     */
    private var cardBean: RecommendCardBean? = null
    // showType 页面展示类型： 0-h5页面 1-新闻详情 2-推荐卡片h5链接
    private var showType: Int = 0

    /** 下载管理器助手，用于处理 WebView 文件下载 */
    private lateinit var downloadHelper: DownloadManagerHelper

    /**
     * Callers must put their values under these keys for initView to find them; EXTRA_IN_TYPE maps
     * to the key "extra_type".
     */
    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_SHOW_TITLE_BAR = "extra_show_title_bar"
        const val EXTRA_SHAREABLE = "extra_shareable"
        const val EXTRA_IN_TYPE = "extra_type"
        const val EXTRA_DATA = "extra_data"
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing URL becomes an empty string, so the blank check below ends the screen instead
        // of failing on null.
        loadUrl = intent.getStringExtra(EXTRA_URL) ?: ""
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        // When these extras are absent, the title bar is shown and the share button is hidden.
        val showTitleBar = intent.getBooleanExtra(EXTRA_SHOW_TITLE_BAR, true)
        val shareable = intent.getBooleanExtra(EXTRA_SHAREABLE, false)
        showType = intent.getIntExtra(EXTRA_IN_TYPE,0)
        // The Parcelable's type is not checked here. initTitleBar casts it according to showType:
        // SelectedInHeartItem for 1 and RecommendCardBean for 2.
        val data: Parcelable? = intent.getParcelableExtra(EXTRA_DATA)

        // An empty or whitespace-only URL finishes the screen before any WebView setup, cookie
        // write or load.
        if (loadUrl.isBlank()) {
            finish()
            return
        }

        // 初始化下载管理器
        downloadHelper = DownloadManagerHelper(this)

        // The cookie is written before loadUrl so that the very first request for the page already
        // carries the auth token.
        initTitleBar(title, showTitleBar, shareable, data)
        initWebView()
        syncWebViewCookie(loadUrl)

        xloge("loadUrl $loadUrl $showType")
        binding.webView.loadUrl(loadUrl)
    }

    /**
     * Clears every cookie in the shared CookieManager, then sets a single authToken cookie for the
     * target URL's host. Path=/ sends it with every path on that host. The Max-Age of 315360000
     * seconds is 365 × 24 × 3600 × 10, which is ten years. flush writes the cookie store to
     * persistent storage.
     */
    fun syncWebViewCookie(targetUrl: String) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.setAcceptCookie(true)

        val cookieString = "authToken=${UserCache.getAccessToken()}; Path=/; Max-Age=315360000;"
        cookieManager.setCookie(targetUrl, cookieString)
        cookieManager.flush()
    }

    /**
     * Forwards the activity lifecycle so that page activity in the WebView pauses and resumes with
     * the screen.
     */
    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    /**
     * The WebView first loads an empty document and clears its history, then it is destroyed.
     * super.onDestroy runs last so that binding is still usable during these steps.
     */
    override fun onDestroy() {
        binding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        binding.webView.clearHistory()
        binding.webView.destroy()
        super.onDestroy()
    }

    /**
     * The hardware back key steps back through the WebView history first. Only when there is no
     * earlier page does the activity handle the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 初始化标题栏
     * @param title 标题文本
     * @param showTitleBar 是否显示标题栏
     * @param shareable 是否显示分享按钮
     */
    private fun initTitleBar(title: String, showTitleBar: Boolean, shareable: Boolean, data: Parcelable?) {
        if (showTitleBar) {
            binding.rlTitleBar.visibility = View.VISIBLE
            binding.tvTitle.text = title

            // Behaves the same way as the hardware back key: go back within the page history if
            // possible, otherwise close the screen.
            binding.ivBack.setOnClickListener {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }

            binding.ivClose.setOnClickListener {
                finish()
            }

            // The share icon's visibility is set only inside this branch. When the title bar is
            // hidden, the icon sits inside the hidden bar anyway.
            binding.ivShare.visibility =
                if (shareable) View.VISIBLE else View.GONE

        } else {
            binding.rlTitleBar.visibility = View.GONE
        }

        // For showType 1 the share handler is attached right away from the passed item. For
        // showType 2 no handler exists until shareContent runs with the fetched data, so tapping
        // the icon does nothing before then. Any other showType leaves the icon without a handler.
        if (shareable && showType == 1) {
            if (data != null) {
                // This is an unchecked cast, so a Parcelable of any other type throws a
                // ClassCastException here.
                val outData = data as SelectedInHeartItem

                binding.ivShare.setOnClickListener {
                    val d = ShareDialog(this@H5WebActivity, object : ShareRecyclerView.ItemClickListener {
                        override fun clickImage(callback: ShareRecyclerView.ImageCallback) {
                            // The dialog is built with isShareImage = false, so this callback just
                            // answers with an empty string.
                            callback.onResult("")
                        }

                        override fun clickCopy(callback: ShareRecyclerView.CopyCallback) {
                            // Both the copy option and the app-share option use publishUrlCommon
                            // as the link.
                            callback.onResult(outData.publishUrlCommon)
                        }

                        override fun clickShareApp(callback: ShareRecyclerView.ShareAppCallback) {
                            callback.onResult(
                                ShareContent(
                                    outData.publishUrlCommon,
                                    outData.showTitle,
                                    getString(R.string.share_description_news_politics_detail)
                                )
                            )
                        }

                    }, isCopyContent = true, isShareImage = false, isShareContent = true)

                    d.show()
                }
            }
        } else if (shareable && showType == 2) {
            if (data != null) {
                // Saved so that shareContent can use the card's title once the share data arrives.
                cardBean = data as RecommendCardBean
                // This loading indicator is cleared either by observeModel when data arrives or by
                // onReceivedStateEvent.
                startLoading("加载中")
                (viewModel as DiscoverModel).getShareContent("interestCard", true, data, 1)
            }
        }
    }

    /**
     * Every emission clears the loading indicator. A null value attaches no share handler, so the
     * share icon stays inert.
     */
    override fun observeModel() {
        (viewModel as DiscoverModel).shareData.observe(this@H5WebActivity) {
            stopLoading()

            if (it != null) {
                shareContent(it)
            }
        }
    }

    /**
     * Any state event clears the loading indicator started in initTitleBar, whatever its type or
     * message, so the indicator cannot stay on screen.
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {
        stopLoading()
    }

    /**
     * Each call replaces the previous share click listener, so repeated emissions leave the
     * handler bound to the newest values. A null shareUrl becomes an empty string.
     */
    private fun shareContent(data: ShareDataResponse) {

        val shareId = data.shareId ?: ""
        val shareUrl = data.shareUrl ?: ""
        val shareH5 = data.shareH5


        binding.ivShare.setOnClickListener {

            val d = ShareDialog(this@H5WebActivity, object : ShareRecyclerView.ItemClickListener {
                override fun clickImage(callback: ShareRecyclerView.ImageCallback) {
                    // The image option receives shareUrl, while the copy and app-share options
                    // receive shareH5.
                    callback.onResult(shareUrl)
                }

                override fun clickCopy(callback: ShareRecyclerView.CopyCallback) {
                    callback.onResult(shareH5)
                }

                override fun clickShareApp(callback: ShareRecyclerView.ShareAppCallback) {

                    // Falls back to a generic string resource when no card was passed in.
                    val content = cardBean?.title ?: getString(R.string.str_common_course)

                    callback.onResult(
                        ShareContent(
                            shareH5,
                            content,
                            getString(R.string.share_description_event_timeline)
                        )
                    )
                }

            }, isCopyContent = true, isShareImage = true, isShareContent = true)

            d.show()
        }
    }

    private fun initWebView() {
        // JavaScript and DOM storage are turned on for the H5 pages and the "yudian" bridge. Wide
        // viewport and overview mode fit the page to the screen width. Pinch zoom is supported,
        // but the on-screen zoom controls are hidden.
        with(binding.webView.settings) {
            @SuppressLint("SetJavaScriptEnabled")
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = false
            displayZoomControls = false

            cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
            allowFileAccess = true
            allowContentAccess = true

    // Replaces the WebView's default user agent entirely, so every request sends this fixed string
    // no matter what the real device or browser version is.
    val ua = "yudian Mozilla/5.0 (Linux; Android 14; SM-S921B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.6261.119 Mobile Safari/537.36"
            this.userAgentString = ua

            // Compatibility mode lets HTTPS pages load some HTTP subresources, such as images,
            // instead of blocking all mixed content.
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        }

        binding.webView.webViewClient = object : WebViewClient() {
            // Every new page shows a progress bar starting at zero and hides the error view, which
            // is how a retry clears an earlier error.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.progress = 0
                binding.llErrorView.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
                // The close icon appears only once there is history, because until then the back
                // icon already closes the screen.
                binding.ivClose.visibility =
                    if (binding.webView.canGoBack()) View.VISIBLE else View.GONE

                // A title passed in through the intent takes precedence. The page's own title only
                // fills a blank title.
                if (binding.tvTitle.text.isBlank()) {
                    binding.tvTitle.text = view?.title ?: ""
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only failures of the main document show the error view. Failed subresources such
                // as images or scripts are ignored.
                if (request?.isForMainFrame == true) {
                    showErrorPage()
                }
            }

            // Two overloads are needed: the request-based one and the older string-based one. Both
            // defer to handleUrlScheme, and a false result lets the WebView load the URL itself.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url?.toString() ?: return false
                return handleUrlScheme(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val urlString = url ?: return false
                return handleUrlScheme(urlString)
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {

            // Progress 100 hides the bar, and any lower value shows it again, for example when a
            // redirect starts a new load.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.progressBar.progress = newProgress
                if (newProgress == 100) {
                    binding.progressBar.visibility = View.GONE
                } else {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }

            // Uses the same rule as onPageFinished: a page title never overwrites a non-blank
            // title.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (binding.tvTitle.text.isBlank() && !title.isNullOrBlank()) {
                    binding.tvTitle.text = title
                }
            }
        }

        // Exposes a YudianJs instance as window.yudian to every page loaded in this WebView,
        // including pages reached by navigation.
        binding.webView.addJavascriptInterface(YudianJs(), "yudian")

        // The MIME type derived from the content disposition is preferred. The server-reported
        // mimetype is used only when helper returns null. Completion and failure are reported by
        // toast, while pause and progress updates are ignored.
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            // 使用 DownloadManager 处理下载
            downloadHelper.let { helper ->
                // 尝试从 content-disposition 或 mimetype 中获取 MIME 类型
                val mineType = helper.getMineTypeFromContentDisposition(contentDisposition) ?: mimetype

                // 开始下载
                helper.startDownload(
                    url = url,
                    contentDisposition = contentDisposition,
                    mimetype = mineType,
                    callback = object : DownloadManagerHelper.DownloadCallback {
                        override fun onSuccess(downloadId: Long, fileUri: String) {
                            // 下载成功
                            Toast.makeText(this@H5WebActivity, "下载完成", Toast.LENGTH_SHORT).show()

                        }

                        override fun onFailed(downloadId: Long, errorCode: Int, errorMsg: String) {
                            // 下载失败
                            Toast.makeText(this@H5WebActivity, errorMsg, Toast.LENGTH_LONG).show()
                        }

                        override fun onPaused(downloadId: Long, reason: Int, reasonMsg: String) {
                        }

                        override fun onProgress(downloadId: Long, bytesDownloaded: Long, bytesTotal: Long, progress: Int) {
                        }
                    }
                )
            }
        }
    }

    /**
     * Returns true when the URL was handed to another activity and false when the WebView should
     * load it. For example, "tel:123" opens the dialer through ACTION_DIAL and returns true. If no
     * app can handle the intent, startActivity throws, the exception is caught, and false is
     * returned, so the WebView tries the URL itself.
     */
    private fun handleUrlScheme(url: String): Boolean {
        val uri = Uri.parse(url)
        when (uri.scheme) {
            // A string without a scheme, such as a relative path, falls through to the WebView.
            null -> {
                return false
            }
            "http", "https" -> {
                return false
            }
            "tel" -> {
                try {
                    startActivity(Intent(Intent.ACTION_DIAL, uri))
                    return true
                } catch (_: Exception) {
                    return false
                }
            }
            "sms", "smsto" -> {
                try {
                    startActivity(Intent(Intent.ACTION_SENDTO, uri))
                    return true
                } catch (_: Exception) {
                    return false
                }
            }
            "mailto" -> {
                try {
                    startActivity(Intent(Intent.ACTION_SENDTO, uri))
                    return true
                } catch (_: Exception) {
                    return false
                }
            }
            "geo" -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                    return true
                } catch (_: Exception) {
                    return false
                }
            }
            else -> {
                // Every other scheme, such as a custom app scheme, is opened with ACTION_VIEW in a
                // new task.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                    return true
                } catch (_: Exception) {
                    return false
                }
            }
        }
    }

    /**
     * The retry always reloads the entry URL. Hiding the error view here also happens again in
     * onPageStarted once the load begins.
     */
    private fun showErrorPage() {
        binding.llErrorView.visibility = View.VISIBLE
        binding.tvErrorMsg.text = "页面加载失败，请检查网络"
        binding.tvRetry.setOnClickListener {
            binding.llErrorView.visibility = View.GONE
            binding.webView.loadUrl(loadUrl)
        }
    }

    /**
     * WebView JS 接口类
     * 供 H5 网页通过 JavaScript 调用 Android 原生功能
     * 注意：只处理JS接口，不处理页面跳转等通用功能
     */
    inner class YudianJs {
        /**
         * 收录到知识库，目前仅提示敬请期待
         * H5 通过 window.yudian.addToKnowledgeBase(msg) 调用
         * @param msg H5 传入的数据
         */
        @JavascriptInterface
        fun addToKnowledgeBase(msg: String) {
            // The msg argument is not used, so every call just shows the same toast.
            ToastUtils.showShort("敬请期待")
        }

        /**
         * H5 请求关闭页面，目前仅记录日志
         * H5 通过 window.yudian.closePage() 调用
         */
        @JavascriptInterface
        fun closePage() {
            // Only logs the call; the screen stays open.
            xloge("closePage")
        }

        /**
         * H5 打开新页面
         * window.yudian.openPage(JSON.stringify({title: "页面标题", url: "https://example.com"}))
         * @param  msg JSON 格式数据，包含 title 和 url 字段
         */
        @JavascriptInterface
        fun openPage(msg: String) {
            // Bridge methods are called by the WebView on its own background thread, not the main
            // thread. optString returns an empty string for a missing key, so title or url may
            // reach the launcher empty. Malformed JSON throws a JSONException, which is caught and
            // logged, and nothing is opened.
            try {
                val json = JSONObject(msg)
                val title = json.optString("title")
                val url = json.optString("url")

                H5WebLauncher.launch(this@H5WebActivity, url, title)
                xloge("解析成功 → title：$title，url：$url")

            } catch (e: Exception) {
                xloge("JSON解析失败：${e.message}")
            }
        }

    }
}
