package com.drarivel.quotation.dictionary.ui.activity.h5webview

import android.webkit.WebSettings

/**
 * WebView配置类
 */
data class WebViewConfig(
    var javaScriptEnabled: Boolean = true,
    var domStorageEnabled: Boolean = true,
    var databaseEnabled: Boolean = true,
    var useWideViewPort: Boolean = true,
    var loadWithOverviewMode: Boolean = true,
    var setSupportZoom: Boolean = true,
    var builtInZoomControls: Boolean = false,
    var displayZoomControls: Boolean = false,
    var cacheMode: Int = WebSettings.LOAD_DEFAULT,
    var allowFileAccess: Boolean = true,
    var allowContentAccess: Boolean = true,
    var allowFileAccessFromFileURLs: Boolean = false,
    var allowUniversalAccessFromFileURLs: Boolean = false,
    var mixedContentMode: Int = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
    var mediaPlaybackRequiresUserGesture: Boolean = false,
    var userAgentSuffix: String? = null,
    var textZoom: Int = 100,
    
    var setGeolocationEnabled: Boolean = false,  // 启用地理定位
    var loadsImagesAutomatically: Boolean = true,  // 自动加载图片
    var blockNetworkImage: Boolean = false,  // 阻止加载网络图片
    var blockNetworkLoads: Boolean = false  // 阻止网络请求
)
