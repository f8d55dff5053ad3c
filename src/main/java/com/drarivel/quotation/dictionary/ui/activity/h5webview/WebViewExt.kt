/*
 * Extension functions that configure, tear down and run scripts in an Android WebView. initConfig
 * creates a WebViewConfig, lets the caller's lambda change its fields, and then copies every field
 * onto the WebView's settings, returning the same WebView so calls can chain. safeDestroy stops
 * loading, turns JavaScript off, clears history and child views, and loads a blank page before it
 * pauses and destroys the view.
 */
package com.drarivel.quotation.dictionary.ui.activity.h5webview

import android.webkit.WebView

fun WebView.initConfig(
    block: WebViewConfig.() -> Unit
): WebView {
    val config = WebViewConfig()
    // The block runs before applySettings, so any field the caller leaves alone keeps
    // WebViewConfig's default.
    config.block()
    return applySettings(config)
}

private fun WebView.applySettings(config: WebViewConfig): WebView {
    settings.apply {
        javaScriptEnabled = config.javaScriptEnabled
        domStorageEnabled = config.domStorageEnabled
        databaseEnabled = config.databaseEnabled

        useWideViewPort = config.useWideViewPort
        loadWithOverviewMode = config.loadWithOverviewMode
        setSupportZoom(config.setSupportZoom)
        builtInZoomControls = config.builtInZoomControls
        displayZoomControls = config.displayZoomControls

        cacheMode = config.cacheMode

        allowFileAccess = config.allowFileAccess
        allowContentAccess = config.allowContentAccess

        loadsImagesAutomatically = config.loadsImagesAutomatically
        blockNetworkImage = config.blockNetworkImage
        blockNetworkLoads = config.blockNetworkLoads

        textZoom = config.textZoom

        allowFileAccessFromFileURLs = config.allowFileAccessFromFileURLs
        allowUniversalAccessFromFileURLs = config.allowUniversalAccessFromFileURLs

        mixedContentMode = config.mixedContentMode

        mediaPlaybackRequiresUserGesture = config.mediaPlaybackRequiresUserGesture

        config.userAgentSuffix?.let {
            // A null suffix leaves the user agent unchanged; otherwise it is appended after a
            // space, so "UA" with suffix "app" becomes "UA app", and each further call appends it
            // again.
            userAgentString = userAgentString + " " + it
        }

        setGeolocationEnabled(config.setGeolocationEnabled)
    }

    return this
}

fun WebView.safeDestroy() {
    stopLoading()
    with(settings) {
        javaScriptEnabled = false
    }
    clearHistory()
    removeAllViews()
    loadUrl("about:blank")
    onPause()
    // destroy comes last, and the WebView must not be used after this returns.
    destroy()
}

fun WebView.evaluateJs(script: String, callback: ((String) -> Unit)? = null) {
    // With a null callback the script still runs, and its result string is dropped.
    evaluateJavascript(script) { result ->
        callback?.invoke(result)
    }
}
