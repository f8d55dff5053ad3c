/*
 * Sets up sharing and analytics for a logged-in user, and exchanges the stored refresh token for a
 * new session result. refreshToken runs the network call on the IO dispatcher and reports the
 * outcome through onSuccess or onFailed on the main dispatcher. An unsuccessful response or a
 * thrown exception becomes a failure message.
 */
package com.drarivel.quotation.dictionary.ext

import android.content.Context
import android.text.TextUtils
import com.briralin.library.ext.Kv
import com.briralin.library.ext.tryCatch
import com.briralin.library.utils.sa.SA
import com.drarivel.quotation.dictionary.entity.RefreshTokenRes
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.share.utils.ShareUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

fun loginInit(context: Context) {
    // When no user is logged in, neither sharing nor analytics is initialised here.
    if (UserCache.isLogin()) {
        ShareUtil.init(context)
        SA.init(context, true)
        // UserCache is read inside the lambda, so each invocation reports the current login and
        // group state rather than the state at registration.
        SA.registerDynamicProperties {
            val jsonObject = JSONObject()
            jsonObject.put("is_login", UserCache.isLogin())
            if (UserCache.isLogin()) {
                jsonObject.put("user_id", UserCache.getUserId())
            }
            // org_id is left out when the group id is null or empty.
            if (!TextUtils.isEmpty(UserCache.getGroupId())) {
                jsonObject.put("org_id", UserCache.getGroupId())
            }
            return@registerDynamicProperties jsonObject
        }
    }
}

suspend fun refreshToken(onSuccess: (RefreshTokenRes) -> Unit, onFailed: (String) -> Unit) {
    try {
        val params = hashMapOf<String, String>()
        params["refreshToken"] = Kv.userSecure().getString("KEY_REFRESH_TOKEN", "")
        withContext(Dispatchers.IO) {
            YDCaller.api.refreshToken(params)
        }.also { response ->
            if (response.isSuccessful) {
                withContext(Dispatchers.Main) {
                    // The tryCatch keeps an exception thrown by onSuccess away from the outer
                    // catch, so it does not also trigger onFailed.
                    tryCatch {
                        onSuccess.invoke(response.data)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    // For example, code 401 with msg "expired" gives "401 | expired".
                    onFailed.invoke("${response.code} | ${response.msg}")
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions from the call land here, and a null message is replaced by fixed fallback
        // text.
        withContext(Dispatchers.Main) {
            onFailed.invoke(e.message ?: "未知错误")
        }
    }
}
