/*
 * Builds endpoint URLs, switching on GlobalMode's test flag. A non-null localServer() overrides
 * the main and news base URLs in either mode.
 */
package com.briralin.library.net

import com.briralin.library.base.GlobalMode

const val DOMAIN_YD = "www.dict-app.example"

//正式/测试环境
fun urlYD(): String = GlobalMode.localServer() ?:
    if (GlobalMode.useYdTestMode) "https://test.dict-app-staging.example/"
    else "https://www.dict-app.example/"

//新闻详情
fun urlNews(): String = GlobalMode.localServer() ?:
    if (GlobalMode.useYdTestMode) "https://news.news-portal.example/"
    else "https://news.news-portal.example/"

//超链接
fun urlH5YD(): String =
    if (GlobalMode.useYdTestMode) urlYD() + "h5/hotClue/" else urlYD() + "h5/hotClue/"

fun urlProofreadingYD(): String =
    if (GlobalMode.useYdTestMode) urlYD() + "detail/index.html" else urlYD() + "detail/index.html"

/**
 * Appended to urlYD(), so it follows the same local-server and test-mode choice.
 */
fun queryStream(): String = urlYD() + "api/v1/ai_search/yudian/query/stream"

/**
 * Picks one of two statistics endpoints by test mode. Unlike urlYD, it ignores localServer.
 */
fun SAUrl(): String = if (GlobalMode.useYdTestMode) "https://stats.dict-app.example/api/v330/track/sensors/6.8.5?appId=YOUR_APP_ID&accessToken=YOUR_ACCESS_TOKEN"
else "https://stats.dict-app.example/api/v430/track/sensors/6.8.5?appId=YOUR_APP_ID&accessToken=YOUR_ACCESS_TOKEN"
