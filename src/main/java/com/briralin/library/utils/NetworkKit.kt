/*
 * Answers two questions about connectivity: whether the active network reports internet capability
 * over Wi-Fi or cellular, and whether a real HTTP request gets through. isOnline runs the cheap
 * capability check first and fails fast. Otherwise it queues HEAD requests on one shared
 * background thread and posts the result through a main-looper Handler. Because every caller
 * shares that single thread, checks run one after another. Release shuts the executor down, so it
 * has to be the last call, because a shut-down executor rejects new tasks.
 */
package com.briralin.library.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object NetworkKit {

    private const val TIMEOUT_MS = 3000
    private val CHECK_URLS = arrayOf(
        "https://www.baidu.com",
        "https://www.aliyun.com"
    )

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 检查设备是否连接到支持互联网的 Wi-Fi 或蜂窝网络。
     * 不代表实际可连通互联网。
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java)
            ?: return false

        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false

        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
    }

    /**
     * 真正检测是否可以访问互联网（异步）。
     * 会在后台线程尝试对列表中的多个 URL 进行快速请求，任意一个可访问即返回 true。
     * 回调在主线程执行。
     */
    fun isOnline(context: Context, callback: (Boolean) -> Unit) {
        if (!isNetworkAvailable(context)) {
            // On this early-failure path the callback runs synchronously on the caller's thread,
            // not posted to the main thread.
            callback(false)
            return
        }

        executor.execute {
            // any stops at the first reachable URL, so the second request is sent only if the
            // first fails; each attempt can take up to 3000 ms to connect plus 3000 ms to read.
            val success = CHECK_URLS.any { checkUrlReachable(it) }
            mainHandler.post { callback(success) }
        }
    }

    private fun checkUrlReachable(urlStr: String): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            val url = URL(urlStr)
            connection = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "HEAD"
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                instanceFollowRedirects = true
            }
            // 响应码为 2xx 或 3xx 则认为可访问
            val code = connection.responseCode
            // With redirects followed, the code comes from the final response, so a redirect that
            // ends in a 2xx counts as reachable.
            code in 200..399
        } catch (e: Exception) {
            // 捕获所有网络异常（UnknownHost, Timeout, SSL 等），视为不可用
            false
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * 在不再需要时释放线程池
     */
    fun release() {
        if (!executor.isShutdown) executor.shutdown()
    }
}
