/*
 * Backs the settings and account screens: each public method starts one network or background task
 * and reports its outcome through its own LiveData field, or through a shared flow for OSS info.
 * Most requests go through launchYd, which takes a request block, a success block that posts the
 * result, and sometimes an error block with code and message. Picture upload and OSS lookup run on
 * viewModelScope with Dispatchers.IO and pass this model to helper tasks. deleteAccount skips
 * launchYd and enqueues a raw OkHttp call whose callback posts the result.
 */
package com.drarivel.quotation.dictionary.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.briralin.bislibrary.base.BaseViewModel
import com.briralin.library.base.GlobalMode
import com.briralin.library.ext.xloge
import com.briralin.library.net.BaseClient
import com.google.gson.Gson
import com.drarivel.quotation.dictionary.entity.OSSInitInfo
import com.drarivel.quotation.dictionary.entity.ThemeItem
import com.drarivel.quotation.dictionary.entity.UserInfoBean
import com.drarivel.quotation.dictionary.entity.UserInfoReviewStatusBean
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.launchYd
import com.drarivel.quotation.dictionary.push.PushManager
import com.drarivel.quotation.dictionary.utils.ToastUtil
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class SettingModel : BaseViewModel() {
    val logoutLiveData = MutableLiveData<String>()
    val userInfoUpdateLiveData = MutableLiveData<Boolean>()
    val userInfoLiveData = MutableLiveData<UserInfoBean>()
    val feedbackLiveData = MutableLiveData<Boolean>()
    val allSubscribeThemes = MutableLiveData<List<ThemeItem>>()
    val askForSubscribe = MutableLiveData<Any>()
    val infoReviewStatusLiveData = MutableLiveData<UserInfoReviewStatusBean>()
    val uploadProfilePictureLiveData = MutableLiveData<Boolean>()
    /**
     * With no replay, values emitted while nothing collects are dropped; the extra buffer of 50
     * lets emits go ahead without suspending while collectors fall behind.
     */
    internal val _resultFlow = MutableSharedFlow<OSSInitInfo>(extraBufferCapacity = 50)
    val resultFlow = _resultFlow.asSharedFlow()
    val codeLiveData = MutableLiveData<Boolean>()
    val loginOffLiveData = MutableLiveData<Boolean>()
    
    fun logout() {
        // The push-device logout is handed to PushManager.launchAsync before the logout API call
        // is made.
        launchYd({
            logoutDeviceAsync()
            YDCaller.api.logout()
        }, {
            logoutLiveData.postValue("退出成功")
        }, { code, msg ->
            ToastUtil.show(msg)
            // On failure the message is toasted and also forwarded with its code to postError;
            // logoutLiveData is not posted.
            postError(code, msg)
        })
    }
    
    fun updateUserInfo(
        trueName: String?, sex: String?, birthday: String?, nickName: String?,
        interests: ArrayList<String?>?, education: Int?, occupation: Int?
    ) {
        launchYd({ 
            updateUserInfoRequest(trueName, sex, birthday, nickName, interests, education, occupation)
        }, {
            userInfoUpdateLiveData.postValue(true)
        })
    }
    
    fun getUserInfo() {
        launchYd({
            getUserInfoRequest()
        }, {
            userInfoLiveData.postValue(it)
        })
    }
    
    fun submitFeedBack(content: String, images: List<String>? = null, contact: String) {
        launchYd({
            submitFeedBackRequest(content, images, contact)
        }, {
            feedbackLiveData.postValue(true)
            ToastUtil.show("反馈提交成功")
        }, { code, msg ->
            xloge("错误码:$code massage:$msg")
            ToastUtil.show("网络异常，请稍后再试")
        })
    }
    
    fun uploadUserPicture(image: String) {
        // Runs on the IO dispatcher inside viewModelScope, so the task is cancelled when the model
        // is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            uploadUserPictureTask(image, this@SettingModel)
        }
    }
    
    fun getInfoStatus(){
        launchYd({
            getInfoStatusRequest()
        }, {
            // A null status is ignored, so observers keep whatever value they last received.
            if (it != null) {
                infoReviewStatusLiveData.postValue(it)
            }
        })
    }
    
    private fun logoutDeviceAsync() {
        PushManager.launchAsync {
            logoutDeviceTask()
        }
        
    }
    
    /**
     * 根据文件扩展名获取对应的MediaType
     */
    internal fun getImageMediaType(file: File): MediaType? {
        // Takes the text after the last dot, lowercased, and yields "" when there is no dot. For
        // example, "photo.PNG" gives "png" and image/png, while "avatar" or "a.tar.gz" fall back
        // to image/jpeg.
        val extension = file.name.substringAfterLast(".", "").lowercase()
        return when (extension) {
            "jpg", "jpeg" -> "image/jpeg".toMediaTypeOrNull()
            "png" -> "image/png".toMediaTypeOrNull()
            "gif" -> "image/gif".toMediaTypeOrNull()
            "webp" -> "image/webp".toMediaTypeOrNull()
            else -> "image/jpeg".toMediaTypeOrNull() //默认为JPEG
        }
    }
    
    fun getAllSubscribeThemes() {
        launchYd({ getAllSubscribeThemesRequest() }, {
            allSubscribeThemes.postValue(it)
        })
    }
    
    fun getAskForSubscribe(time: String, themeList: List<ThemeItem>) {
        launchYd({getAskForSubscribeRequest(time, themeList)}, {
            askForSubscribe.postValue(it)
        })
    }
    
    fun getOSSInfo(image: Image) {
        viewModelScope.launch(Dispatchers.IO) {
            getOssInfoTask(image, this@SettingModel)
        }
    }
    
    fun getTelCode() {
        launchYd({getTelCodeRequest()}, {
            codeLiveData.postValue(true)
        }, {code, msg ->
            codeLiveData.postValue(false)
            xloge("$code:$msg")
        })
    }
    
    fun deleteAccount(code: String) {
        val map = mutableMapOf<String, String?>()
        // The request body is a JSON object with the single key sms_code.
        map["sms_code"] = code
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val rBody = Gson().toJson(map).toRequestBody(JSON)
        
        // The base is GlobalMode.localServer() when it is non-null, otherwise the fixed host. The
        // path is appended directly, so the base needs a trailing slash.
        val request = Request.Builder()
            .url((GlobalMode.localServer() ?: "https://www.dictionary-app.example/") + "api/v1/user/cancel_account")
            .post(rBody)
            .build()
        BaseClient.mOkHttpClient.newCall(request).enqueue(object :
            Callback {
            override fun onFailure(call: Call, e: IOException) {

                // onFailure and onResponse run on OkHttp's background thread, which is why results
                // use postValue rather than setValue.
                loginOffLiveData.postValue(false)
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    loginOffLiveData.postValue(true)
                } else {
                    // A non-2xx status posts false and logs the HTTP code and message.
                    loginOffLiveData.postValue(false)
                    xloge("${response.code}:${response.message}")
                }
                // The body is never read; closing the response releases its connection.
                response.close()
            }
        })
    }
    
}
