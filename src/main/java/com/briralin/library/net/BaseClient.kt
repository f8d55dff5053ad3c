/*
 * Singleton that lazily builds one shared OkHttpClient with a Retrofit instance on top of it, and
 * reports failed HTTP responses through a read-only LiveData. An application interceptor copies
 * the mutable header map into every request. A network interceptor sends each non-2xx response to
 * handleNetworkError, which posts an event to the main thread. 401 and 403 events are throttled by
 * a lock-guarded flag, so a burst of auth failures yields one event.
 */
package com.briralin.library.net

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.briralin.library.ext.xlogd
import com.briralin.library.net.event.NetworkErrorEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object BaseClient {
    private const val BASE_URL = "https://www.xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx.com/"

    /**
     * Each is built once on first access by the getters below and then reused.
     */
    private var sOkHttpClient: OkHttpClient? = null
    private var sRetrofit: Retrofit? = null

    // 超时时间
    private const val TIMEOUT_SECONDS = 100L

    // 可变LiveData：仅内部可写
    private val _networkErrorLiveData = MutableLiveData<NetworkErrorEvent>()

    // 暴露不可变LiveData：仅可读，防止外部修改
    val networkErrorLiveData: LiveData<NetworkErrorEvent> = _networkErrorLiveData

    // 可变 Header Map
    internal val customHeaders = ConcurrentHashMap<String, String>()

    private const val TAG = "BaseClient"

    // 标记是否正在处理 401/403 弹窗
    private var isHandlingAuthError = false

    /**
     * Guards the check-and-set of isHandlingAuthError across OkHttp worker threads.
     */
    private val lock = Any() // 同步锁，防止并发弹窗

    /**
     * 设置单个自定义 Header，由拦截器注入到每次请求
     */
    fun setCustomHeader(key: String, value: String) {
        customHeaders[key] = value
    }

    /**
     * 批量设置自定义 Header
     */
    fun setCustomHeaders(headers: Map<String, String>) {
        // Replaces the whole map rather than merging, so keys absent from headers are dropped.
        customHeaders.clear()
        customHeaders.putAll(headers)
    }

    /**
     * 移除单个自定义 Header
     */
    fun removeCustomHeader(key: String) {
        customHeaders.remove(key)
    }

    /**
     * 清除所有自定义 Headers
     */
    fun clearCustomHeaders() {
        customHeaders.clear()
    }

    /**
     * 获取当前生效的 Headers
     */
    fun getGlobleHttpHeaders(): Map<String, String> {
        // Returns the live map itself, so later changes show through the returned reference.
        return customHeaders
    }

    /**
     * 构造 OkHttpClient, 并通过拦截器注入 Header
     */
    val mOkHttpClient: OkHttpClient
        get() {
            // Double-checked locking: the inner null check stops two threads that both passed the
            // outer check from building two clients.
            if (sOkHttpClient == null) {
                synchronized(BaseClient::class.java) {
                    if (sOkHttpClient == null) {
                        val builder = OkHttpClient.Builder().apply {
                            // 超时配置
                            readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            // 域名经 HTTP-DNS 解析；SDK 未配置服务器时回落到系统 DNS
                            dns(OkHttpDns.getInstance())

                            // 应用拦截器（业务拦截器）
                            addInterceptor(applicationInterceptor)

                            // 日志拦截器
                            val logInterceptor = HttpLoggingInterceptor().apply {
                                // BASIC logs only the request and response lines, without headers
                                // or bodies.
                                level = HttpLoggingInterceptor.Level.BASIC
                            }
                            // Application interceptors run in the order they are added, so the
                            // logger sees requests that already carry the custom headers.
                            addInterceptor(logInterceptor)

                            // 网络拦截器（核心：拦截所有请求的响应）
                            addNetworkInterceptor(networkInterceptor)
                        }
                        sOkHttpClient = builder.build()
                    }
                }
            }
            return sOkHttpClient!!
        }

    /**
     * 拦截器：在每次请求前添加自定义 Header
     */
    private val applicationInterceptor: Interceptor
        get() = Interceptor { chain ->
            val original = chain.request()
            val builder = original.newBuilder()

            // 注入自定义 Header
            customHeaders.forEach { (key, value) ->
                builder.header(key, value)
            }

            // header() replaces any existing value with the same name, so custom headers override
            // the same-named headers already on the request.
            chain.proceed(builder.build())
        }


    /**
     * 网络拦截器：拦截所有请求的响应，处理错误并发出 LiveData 通知
     */
    private val networkInterceptor: Interceptor
        get() = Interceptor { chain ->
            val request = chain.request()
            val fullPath = request.url.encodedPath ?: "未知路径"

            return@Interceptor try {
                // The response is returned to the caller even when it is unsuccessful; reporting
                // it is only a side effect.
                chain.proceed(request.newBuilder().build()).apply {

                    // isSuccessful covers codes 200 to 299, so any other code, such as 404, is
                    // reported.
                    if (!isSuccessful) {
                        handleNetworkError(code, fullPath)
                    }
                }

            } catch (e: Exception) {
                xlogd("网络拦截器处理请求异常：${e.message}")
                // The exception is logged and rethrown, so the caller's request still fails as
                // usual.
                throw e
            }
        }

    // 处理错误并更新LiveData
    internal fun handleNetworkError(code: Int, path: String) {
        xlogd("handleNetworkError $code")
        // For example, 404 becomes OtherError with a message holding the code and path, while 401
        // and 403 get their own event types.
        val event = when (code) {
            401 -> NetworkErrorEvent.TokenInvalid(path)
            403 -> NetworkErrorEvent.PermissionDenied(path)
            else -> {
                val errorMsg = "请求失败 | 状态码：$code | 路径：$path"
                xlogd(errorMsg)
                NetworkErrorEvent.OtherError(path, code, errorMsg)
            }
        }

        when (event) {
            is NetworkErrorEvent.TokenInvalid, is NetworkErrorEvent.PermissionDenied -> {
                synchronized(lock) {
                    // Only the first 401 or 403 that arrives while the flag is clear posts an
                    // event. Later ones are dropped until the flag clears.
                    if (!isHandlingAuthError) {
                        isHandlingAuthError = true
                        Handler(Looper.getMainLooper()).post {
                            // LiveData.value must be set on the main thread, which is why this is
                            // posted.
                            _networkErrorLiveData.value = event

                            Handler(Looper.getMainLooper()).postDelayed({
                                // Cleared 1000 ms after delivery, which opens the window for the
                                // next auth event.
                                isHandlingAuthError = false
                            }, 1000)
                        }
                    }
                }
            }

            else -> {
                // Other errors are not throttled; each one posts its own event.
                Handler(Looper.getMainLooper()).post {
                    _networkErrorLiveData.value = event
                }
            }
        }
    }

    /**
     * 获取 Retrofit
     */
    val mRetrofit: Retrofit
        get() {
            if (sRetrofit == null) {
                synchronized(BaseClient::class.java) {
                    if (sRetrofit == null) {
                        // Scalars is registered before Gson, so String and primitive bodies are
                        // handled by it and Gson handles the rest.
                        val builder = Retrofit.Builder().baseUrl(BASE_URL).apply {
                            addConverterFactory(ScalarsConverterFactory.create())
                            addConverterFactory(GsonConverterFactory.create())
                            // Reuses the shared client, so Retrofit calls get the same
                            // interceptors and timeouts.
                            client(mOkHttpClient)
                        }
                        sRetrofit = builder.build()
                    }
                }
            }
            return sRetrofit!!
        }
}
