/*
 * Uploads images picked by Uri to a remote text-recognition API and publishes the responses
 * through LiveData for the UI. Each method shows loading, then on the IO dispatcher compresses the
 * image to a file, wraps it as a multipart "file" part with returnFullText set to "true", and
 * calls the API. Failures go through postError, and loading is stopped in a finally block on every
 * path. The single-image path publishes only code-200 responses, while the batch path posts its
 * whole list even when some images fail.
 */
package com.drarivel.quotation.dictionary.vm

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briralin.bislibrary.base.BaseViewModel
import com.drarivel.quotation.dictionary.entity.OcrResponse
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.utils.UriUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class OcrModel : BaseViewModel() {

    /** 单张识别结果 */
    val ocrResultLiveData = MutableLiveData<OcrResponse>()

    /** 批量识别结果（每张对应一个响应） */
    val ocrBatchResultLiveData = MutableLiveData<List<OcrResponse>>()

    /** 单张识别 */
    fun recognizeImage(context: Context, uri: Uri) {
        // Loading starts before the coroutine launches, so the finally block below is what always
        // balances it.
        startLoading("正在识别...")
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // Compression, MIME lookup and the upload all run inside this IO block,
                    // keeping disk and network work off the main thread.
                    val file     = UriUtils.uriToCompressedFile(context, uri, 500)
                    val mimeType = UriUtils.getMimeType(file.name)
                    val filePart = MultipartBody.Part.createFormData(
                        "file", file.name,
                        file.asRequestBody(mimeType.toMediaTypeOrNull())
                    )
                    YDCaller.api.recognizeImage(
                        file          = filePart,
                        returnFullText = MultipartBody.Part.createFormData("returnFullText", "true")
                    )
                }
                // Any code other than 200 goes to the error channel, so ocrResultLiveData only
                // ever receives successful responses.
                if (response.code == 200) ocrResultLiveData.postValue(response)
                else postError(response.code.toString(), response.msg)
            } catch (e: Exception) {
                // Read or network exceptions are reported with code "-1", and the fallback text is
                // used when the exception has no message.
                postError("-1", e.message ?: "识别失败")
            } finally {
                stopLoading()
            }
        }
    }

    /**
     * 批量识别，串行逐张调用，结果按顺序放入 list。
     * 失败的图片在 list 里仍占位（code=-1），不影响其他图片。
     */
    fun recognizeImages(context: Context, uris: List<Uri>) {
        startLoading("正在识别...")
        viewModelScope.launch {
            try {
                val results = mutableListOf<OcrResponse>()
                // Images are uploaded one after another, and each one adds exactly one entry, so
                // results keeps the order and size of uris.
                uris.forEachIndexed { index, uri ->
                    try {
                        val response = withContext(Dispatchers.IO) {
                            val file     = UriUtils.uriToCompressedFile(context, uri, 500)
                            val mimeType = UriUtils.getMimeType(file.name)
                            val filePart = MultipartBody.Part.createFormData(
                                "file", file.name,
                                file.asRequestBody(mimeType.toMediaTypeOrNull())
                            )
                            YDCaller.api.recognizeImage(
                                file          = filePart,
                                returnFullText = MultipartBody.Part.createFormData("returnFullText", "true")
                            )
                        }
                        results.add(response)
                    } catch (e: Exception) {
                        // 单张失败不中断整体，记录错误占位
                        results.add(OcrResponse(-1, "第${index + 1}张失败: ${e.message}", null, null, 0L))
                    }
                }
                // Example: 3 uris with 2 code-200 responses reports "成功 2/3 张" and still posts all
                // 3 entries. An empty uris list gives 0 == 0, so an empty list is posted as full
                // success.
                val successCount = results.count { it.code == 200 }
                if (successCount == uris.size)
                    ocrBatchResultLiveData.postValue(results)
                else {
                    // 未全部成功时提示成功数量，结果同样回传
                    postError("-1", "成功 $successCount/${uris.size} 张")
                    ocrBatchResultLiveData.postValue(results)
                }
            } catch (e: Exception) {
                postError("-1", e.message ?: "识别失败")
            } finally {
                stopLoading()
            }
        }
    }
}
