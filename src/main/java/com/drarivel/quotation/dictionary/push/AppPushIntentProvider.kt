/*
 * Supplies the push layer with app-specific pieces: a tap intent that opens SplashActivity
 * carrying the payload, the notification icon and channel id, and storage of the push token in the
 * global key-value store under one fixed key. reportPushToken posts the user id, vendor and token
 * to the backend via deviceRegister.
 */
package com.drarivel.quotation.dictionary.push

import android.content.Context
import android.content.Intent
import com.briralin.library.ext.Kv
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.ui.activity.SplashActivity

class AppPushIntentProvider: IPushIntentProvider {

    val YM_PUSH_TOEKN = "umeng_push"

    override fun getPushIntent(context: Context, payload: String?): Intent {
        return  Intent(context, SplashActivity::class.java).apply {
            // NEW_TASK lets the intent start from a non-Activity context, and CLEAR_TOP removes
            // activities above an existing SplashActivity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(PushConstants.YM_PUSH_EXTRA, payload)
        }
    }

    override fun getNotificationConfig(): PushNotificationConfig {
        return PushNotificationConfig(R.mipmap.ic_launcher,"default_channel")
    }

    override fun savePushToken(token: String) {
        Kv.global().putString(YM_PUSH_TOEKN,token)
    }

    override fun getPushToken(): String {
        val pushToken = Kv.global().getString(YM_PUSH_TOEKN,"")
        return pushToken!!
    }

    override suspend fun reportPushToken(userId: String?) {
        val data = HashMap<String, String>()
        data["userId"] = userId ?: ""
        // A missing push type or userId is sent as an empty string.
        data["vendor"] = PushManager.getPushType() ?: ""
        data["pushToken"] = PushManager.getPushToken()

        // Suspends until the call returns, and any exception propagates to the caller.
        YDCaller.getApi().deviceRegister(data)
    }

}
