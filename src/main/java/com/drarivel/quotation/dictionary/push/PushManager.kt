package com.drarivel.quotation.dictionary.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.briralin.library.ext.xloge
import com.drarivel.quotation.dictionary.BuildConfig
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 推送入口：向推送服务注册设备，保存并上报 token，建立通知通道，解析推送跳转
 */
object PushManager {

    private const val PUSH_TYPE = "umeng"

    private val provider: IPushIntentProvider = AppPushIntentProvider()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var isInit = false
        private set

    /**
     * 注册推送；拿到 token 后保存并上报
     */
    fun initializePush(context: Context, userId: String) {
        val agent = PushAgent.getInstance(context)
        agent.setNotificationIntentProvider { ctx, payload -> provider.getPushIntent(ctx, payload) }
        agent.register(BuildConfig.UMENG_APP_KEY, BuildConfig.UMENG_MESSAGE_SECRET, object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                isInit = true
                provider.savePushToken(deviceToken)
                reportPushToken(userId)
            }

            override fun onFailure(errCode: String, errDesc: String) {
                xloge("push register failed $errCode $errDesc")
            }
        })
    }

    fun reportPushToken(userId: String) {
        launchAsync { provider.reportPushToken(userId) }
    }

    fun launchAsync(block: suspend () -> Unit) {
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                xloge("push task failed ${e.message}")
            }
        }
    }

    fun getPushType(): String? = if (isInit) PUSH_TYPE else null

    fun getPushToken(): String = provider.getPushToken()

    fun createNotificationChannel(context: Context) {
        val config = provider.getNotificationConfig()
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(
            NotificationChannel(config.channelId, config.channelId, NotificationManager.IMPORTANCE_DEFAULT)
        )
        PushAgent.getInstance(context).setNotificationConfig(config.smallIcon, config.channelId)
    }

    /**
     * 推送内容：{"nativeRoute": "...", "date": "...", ...}，nativeRoute 以外的字段作为参数
     */
    fun parsePushRouteJson(json: String): PushExtraData? {
        return try {
            val obj = JSONObject(json)
            val params = obj.keys().asSequence().filter { it != "nativeRoute" }.associateWith { obj.optString(it) }
            PushExtraData(obj.optString("nativeRoute"), params)
        } catch (e: Exception) {
            null
        }
    }
}
