/*
 * Runs network calls for a view model. The call runs on the IO dispatcher inside viewModelScope,
 * and its outcome then goes to onSuccess or onError, which defaults to postError. launchYd checks
 * the app's code/msg/data envelope, while customRequest checks only the HTTP status and body.
 */
package com.drarivel.quotation.dictionary.net

import androidx.lifecycle.viewModelScope
import com.briralin.bislibrary.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

//扩展函数不用返回值，结果回调通过 运行在主线程的 onSuccess 返回，网络错误回调 onError
fun <T> BaseViewModel.launchYd(
    block: suspend () -> YdApiResult<T>,
    onSuccess: suspend (T) -> Unit,
    onError: (String, String) -> Unit = { code, msg -> postError(code, msg) },
    loading: Boolean = false
) {
    if (loading) startLoading()
    viewModelScope.launch {
        try {
            val result = withContext(Dispatchers.IO) { block() }
            // A code other than "200" goes to onError and skips onSuccess, and return@launch ends
            // the coroutine.
            if (!result.isSuccessful) return@launch onError(result.code, result.msg)
            onSuccess(result.data)
        } catch (e: Exception) {
            // This also catches exceptions thrown inside onSuccess and reports them with code
            // "-1".
            onError("-1", e.message.orEmpty())
        } finally {
            // Because this is in finally, loading stops on success, on error and on exception.
            if (loading) stopLoading()
        }
    }
}

fun <T> BaseViewModel.customRequest(
    request: suspend () -> Response<T>,
    onSuccess: suspend (T) -> Unit,
    onError: (String, String) -> Unit = { code, msg -> postError(code, msg) }
) {
    viewModelScope.launch {
        try {
            val response = withContext(Dispatchers.IO) { request() }

            // 检查是否有错误响应（HTTP状态码不是2xx）
            if (!response.isSuccessful || response.body() == null) {
                val errorMsg = response.message() // 获取错误信息
                // A 2xx response with a null body also counts as failure and is reported with its
                // HTTP code.
                return@launch onError(response.code().toString(), errorMsg)
            }

            // 直接从原始响应中获取body（无需解析状态码）
            onSuccess(response.body()!!)

        } catch (e: Exception) {
            // 处理网络异常、解析异常等其他错误
            onError("-1", e.message ?: "未知错误")
        }
    }
}
