/*
 * Runs login-related network calls and hands their results to observers through LiveData fields.
 * Requesting an SMS code, SMS login, SIM-token login and group choice each send one API request
 * through launchYd and post the response. The three login paths share loginLiveData, so an
 * observer handles them the same way. checkToken returns its own LiveData; when the server reports
 * the token invalid, it falls back to refreshToken, which reads the stored refresh token, saves
 * the new tokens and resets the client's headers. Group listing feeds identityGroupLiveData, and
 * registerDeviceAsync either starts push setup or reports the push token.
 */
package com.drarivel.quotation.dictionary.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.briralin.bislibrary.base.BaseViewModel
import com.briralin.library.ext.Kv
import com.briralin.library.ext.xloge
import com.briralin.library.net.BaseClient
import com.drarivel.quotation.dictionary.entity.CodeRes
import com.drarivel.quotation.dictionary.entity.IdentityItemBean
import com.drarivel.quotation.dictionary.entity.LoginRes
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.getCommonHttpHeaders
import com.drarivel.quotation.dictionary.net.launchYd
import com.drarivel.quotation.dictionary.net.refreshHttpHeaders
import com.drarivel.quotation.dictionary.push.PushManager
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import kotlinx.coroutines.Dispatchers

class LoginModel : BaseViewModel() {

    val codeLiveData = MutableLiveData<CodeRes>()

    /**
     * Shared by codeLogin, simLoginCheckToken and chooseGroups, so the value alone does not show
     * which call posted it.
     */
    val loginLiveData = MutableLiveData<LoginRes>()

    /**
     * Posted only when checkToken finds the token valid; the refresh and failure paths leave it
     * unchanged.
     */
    val checkTokenLiveData = MutableLiveData<Boolean>()

    val identityGroupLiveData = MutableLiveData<MutableList<IdentityItemBean>>()

    fun getTelCode(tel: String) {
        launchYd(block = {
            val body = hashMapOf<String, String>(
                "mobile" to tel,
                "business_type" to "login"
            )
            YDCaller.api.getTelCode(body)
        }, onSuccess = {
            codeLiveData.postValue(it)
        }, onError = { _, msg ->
            ToastUtil.show(msg)
        })
    }

    fun codeLogin(tel: String, sms: String) {
        // Unlike getTelCode, no onError is passed here, so this method shows no toast when the
        // request fails.
        launchYd(block = {
            val body = hashMapOf<String, String>(
                "mobile" to tel,
                "sms_code" to sms
            )
            YDCaller.api.codeLogin(body)
        }, onSuccess = {
            loginLiveData.postValue(it)
        })
    }

    /**
     * Each call builds a new LiveData on the IO dispatcher; the builder runs the request once the
     * LiveData has an active observer and emits one result.
     */
    fun checkToken(): LiveData<Boolean> = liveData(Dispatchers.IO) {
        try {
            val result = YDCaller.api.checkToken()
            if (result.isSuccessful && result.data.isValid) {
                xloge("Token access tokend 有效")
                checkTokenLiveData.postValue(result.data.isValid)
                emit(true)
            } else if ((result.isSuccessful && !result.data.isValid) || result.code == "401") {
                val isRefresh = refreshToken()
                emit(isRefresh)
            } else {
                emit(false)
            }
        } catch (e: Exception) {
            // Any thrown error, including a network failure, is emitted as false.
            emit(false)
        }
    }

    //刷新token
    private suspend fun refreshToken(): Boolean {
        return try {
            val refreshToken = Kv.userSecure().getString(
                "KEY_REFRESH_TOKEN", ""
            )
            // A null or empty stored refresh token returns false without a request, which is also
            // why the !! below cannot throw.
            val isCan = refreshToken?.isNotEmpty() ?: false
            if (isCan.not()) {
                return false
            }
            val body = hashMapOf<String, String>(
                "refreshToken" to refreshToken!!
            )
            val refreshTokenResult = YDCaller.api.refreshToken(body)
            try {
                return if (refreshTokenResult.isSuccessful) {
                    // The cache is updated first, then the headers are refreshed, then the client
                    // gets getCommonHttpHeaders().
                    UserCache.refreshToken(refreshTokenResult.data)
                    //将新的token信息设置给请求头
                    refreshHttpHeaders()
                    BaseClient.setCustomHeaders(getCommonHttpHeaders())

                    xloge("Token 刷新token成功")
                    return true
                } else {
                    xloge("Token refreshtoken  失效")
                    false
                }
            } catch (e: Exception) {
                xloge("Token refreshtoken  失效  异常")
                false
            }

        } catch (e: Exception) {
            xloge("Token refreshtoken  失效  异常")
            false
        }
    }

    fun simLoginCheckToken(token: String) {
        launchYd(block = {
            val params = hashMapOf<String, String>(
                "sdk_token" to token,
                "captcha_id" to "",
                "captcha_result" to ""
            )
            YDCaller.api.checkSimLoginToken(params)
        }, onSuccess = {
            loginLiveData.postValue(it)
        }, onError = { code, msg ->
            ToastUtil.show(msg)
            xloge("$code:$msg")
        })
    }

    fun getGroups() {
        launchYd(block = {
            YDCaller.api.getGroups()
        }, onSuccess = {
            if (it.isNullOrEmpty().not()) {
                identityGroupLiveData.postValue(it.toMutableList())
            }
        }, onError = { code, msg ->
            xloge("错误$code,$msg")
        })
    }

    fun chooseGroups(groupId: String) {
        launchYd(block = {
            val params = hashMapOf<String, String>(
                "groupId" to groupId
            )
            YDCaller.api.chooseGroup(params)
        }, onSuccess = {
            loginLiveData.postValue(it)
        })
    }

    fun registerDeviceAsync(context: Context, userId: String) {
        // Until PushManager.isInit is true, a call only initializes push with the application
        // context and returns without reporting the token.
        if (PushManager.isInit.not()) {
            PushManager.initializePush(context.applicationContext, userId)
            return
        }
        PushManager.reportPushToken(userId)
    }
}
