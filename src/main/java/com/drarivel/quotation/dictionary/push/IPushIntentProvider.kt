package com.drarivel.quotation.dictionary.push

import android.content.Context
import android.content.Intent

/**
 * Supplies the app's push behaviour: click target, notification look, and token storage and
 * reporting.
 */
interface IPushIntentProvider {

    // 设置推送的Intent，点击推送之后的Intent，根据业务跳转到自定义的页面
    fun getPushIntent(context: Context,payload:String?): Intent

    /**
     * Notification icon and channel id.
     */
    fun getNotificationConfig():PushNotificationConfig

    /**
     * 保存推送token
     * @param token String
     */
    fun savePushToken(token: String)

    /**
     * 获取存储的push token
     * @return String?
     */
    fun getPushToken():String

    /**
     * 上报后台进行注册
     * @return Unit
     */
    suspend fun reportPushToken(userId: String?)

}
