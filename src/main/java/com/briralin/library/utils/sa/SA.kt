/*
 * Wraps the Sensors Analytics SDK singleton behind one object, so app code can start it, send
 * events, run event timers, manage user and global properties and register views for exposure
 * tracking without handling SDK errors. Most methods take properties as a JSONObject builder
 * lambda. The method applies that lambda to a fresh JSONObject and then passes the result to
 * SensorsDataAPI.sharedInstance(). init is the only method here that starts the SDK with its
 * config, so it has to run first; every other method just calls the shared instance. Nearly every
 * wrapper catches Throwable and drops it, so a failing call becomes a silent no-op instead of a
 * crash in the caller.
 */
package com.briralin.library.utils.sa

import android.content.Context
import android.view.View
import com.briralin.library.net.SAUrl
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.core.business.exposure.SAExposureConfig
import com.sensorsdata.analytics.android.sdk.core.business.exposure.SAExposureData
import org.json.JSONObject

/**
 * 神策分析统一工具类
 * 支持事件追踪、用户管理、公共属性、计时器、曝光等功能
 */
object SA {
    
    // 常用事件名称与属性键常量
    const val EVENT_VIEWSCREEN = "pageview"
    const val EVENT_TALK = "p_talk"
    const val KEY_REFER_PAGE_NAME = "refer_page_name"
    const val KEY_PAGE_NAME = "page_name"
    const val KEY_REFER_PAGE_ID = "refer_page_id"
    const val KEY_PAGE_ID = "page_id"
    const val KEY_USER_ID = "user_id"
    const val KEY_ORGID = "org_id"
    const val KEY_LATITUDE = "latitude"
    const val KEY_LONGITUDE = "longitude"
    const val key_is_login = "is_login"

    /**
     * 初始化神策分析
     * @param context 上下文，内部使用其 Application Context
     * @param isDebug 是否启用日志（debug 模式）
     */
    fun init(context: Context, isDebug: Boolean = false) {
        // Logging is turned on only when isDebug is true, so builds stay quiet unless the caller
        // passes true.
        val configOptions = SAConfigOptions(SAUrl())
            .enableLog(isDebug)

        // This must run before the sharedInstance calls below. The application context is passed,
        // so a short-lived context such as an Activity is never what the SDK receives.
        SensorsDataAPI.startWithConfigOptions(context.applicationContext, configOptions)

        // 开启自动埋点
        SensorsDataAPI.sharedInstance().enableAutoTrack(
            listOf(
                SensorsDataAPI.AutoTrackEventType.APP_START,
                SensorsDataAPI.AutoTrackEventType.APP_END,
                SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN
            )
        )

        // 触发安装事件
        SensorsDataAPI.sharedInstance().trackAppInstall()
    }
    //注册动态公共属性，provider 出错时使用空属性
    fun registerDynamicProperties(provider: () -> JSONObject) {
        try {
            // The provider runs whenever the SDK asks for dynamic super properties, not just once
            // here. If it throws, the inner catch substitutes an empty JSONObject, so events are
            // still tracked, only without these properties.
            SensorsDataAPI.sharedInstance().registerDynamicSuperProperties {
                try {
                    provider()
                } catch (e: Throwable) {
                    JSONObject()
                }
            }
        } catch (e: Exception) {
            // Only a failure while registering reaches this catch. Unlike the other wrappers, it
            // prints the error instead of dropping it silently.
            e.printStackTrace()
        }
    }
    /**
     * 页面浏览埋点，对应的事件为"pageview"
     */
    fun track(properties: JSONObject.() -> Unit) {
        try {
            val p = JSONObject().apply(properties)
            // The event name is fixed to the same value as EVENT_VIEWSCREEN, so this overload can
            // only send pageview events; use an overload that takes eventName for anything else.
            SensorsDataAPI.sharedInstance().track("pageview", p)
        } catch (_: Throwable) {}
    }
    /** 追踪无属性事件 */
    fun track(eventName: String) {
        try {
            // An empty JSONObject is sent so the SDK always receives a non-null properties object.
            SensorsDataAPI.sharedInstance().track(eventName, JSONObject())
        } catch (_: Throwable) {}
    }

    /** 追踪带属性的事件 */
    fun track(eventName: String, properties: JSONObject.() -> Unit) {
        try {
            val p = JSONObject().apply(properties)
            SensorsDataAPI.sharedInstance().track(eventName, p)
        } catch (_: Throwable) {}
    }

    /** 直接使用 JSONObject 追踪事件 */
    fun track(eventName: String, properties: JSONObject?) {
        try {
            // A null properties argument is replaced by an empty object, which matches the
            // no-property overload.
            SensorsDataAPI.sharedInstance().track(eventName, properties ?: JSONObject())
        } catch (_: Throwable) {}
    }

    // ==================== 事件计时器 ====================

    /**
     * 开始计时
     * @param eventName 事件名称
     * @return 计时器 ID，可用于暂停/恢复/结束计时
     */
    fun trackTimerStart(eventName: String): String? {
        return try {
            // The returned ID is the value that trackTimerPause, trackTimerResume and
            // trackTimerEndById expect.
            SensorsDataAPI.sharedInstance().trackTimerStart(eventName)
        } catch (_: Throwable) {
            // Returns null on failure. The ID-based timer methods ignore a null ID, so a failed
            // start turns the later pause, resume and end calls into no-ops.
            null
        }
    }

    /** 暂停指定计时器 */
    fun trackTimerPause(timerId: String?) {
        try {
            timerId?.let { SensorsDataAPI.sharedInstance().trackTimerPause(it) }
        } catch (_: Throwable) {}
    }

    /** 恢复指定计时器 */
    fun trackTimerResume(timerId: String?) {
        try {
            timerId?.let { SensorsDataAPI.sharedInstance().trackTimerResume(it) }
        } catch (_: Throwable) {}
    }

    /** 通过事件名称结束计时 */
    fun trackTimerEndByName(eventName: String, properties: (JSONObject.() -> Unit)? = null) {
        try {
            // When no properties lambda is given, the timer ends with an empty property object;
            // for example, trackTimerEndByName("x") sends {}.
            val p = JSONObject().apply {
                properties?.invoke(this)
            }
            SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, p)
        } catch (_: Throwable) {}
    }

    /** 通过计时器 ID 结束计时 */
    fun trackTimerEndById(timerId: String?, properties: (JSONObject.() -> Unit)? = null) {
        try {
            val p = JSONObject().apply {
                properties?.invoke(this)
            }
            // The property block still runs when timerId is null; only the SDK call is skipped.
            timerId?.let { SensorsDataAPI.sharedInstance().trackTimerEnd(it, p) }
        } catch (_: Throwable) {}
    }

    // ==================== 用户属性操作 ====================

    /** 用户登录，绑定用户 ID */
    fun login(userId: String) {
        try {
            SensorsDataAPI.sharedInstance().login(userId)
        } catch (_: Throwable) {}
    }

    /** 用户登出 */
    fun logout() {
        try {
            SensorsDataAPI.sharedInstance().logout()
        } catch (_: Throwable) {}
    }

    /** 设置用户属性 */
    fun setUserProperties(block: JSONObject.() -> Unit) {
        try {
            val profile = JSONObject().apply(block)
            SensorsDataAPI.sharedInstance().profileSet(profile)
        } catch (_: Throwable) {}
    }

    /** 设置用户属性（仅首次设置有效） */
    fun setUserPropertiesOnce(block: JSONObject.() -> Unit) {
        try {
            val profile = JSONObject().apply(block)
            SensorsDataAPI.sharedInstance().profileSetOnce(profile)
        } catch (_: Throwable) {}
    }

    /** 删除用户属性 */
    fun profileUnset(key: String) {
        try {
            SensorsDataAPI.sharedInstance().profileUnset(key)
        } catch (_: Throwable) {}
    }

    /** 用户属性追加值（单个） */
    fun profileAppend(key: String, value: String) {
        try {
            SensorsDataAPI.sharedInstance().profileAppend(key, value)
        } catch (_: Throwable) {}
    }

    /** 用户属性追加值（多个） */
    fun profileAppend(key: String, values: Set<String>) {
        try {
            // The whole set is appended in one SDK call, rather than one call per value.
            SensorsDataAPI.sharedInstance().profileAppend(key, values)
        } catch (_: Throwable) {}
    }

    // ==================== 公共属性管理 ====================

    /** 设置公共属性，会自动添加到所有事件中 */
    fun setSuperProperties(block: JSONObject.() -> Unit) {
        try {
            val property = JSONObject().apply(block)
            // The block starts from an empty object, so it only needs to add the keys to register.
            SensorsDataAPI.sharedInstance().registerSuperProperties(property)
        } catch (_: Throwable) {}
    }

    /** 删除公共属性 */
    fun removeSuperProperty(key: String) {
        try {
            SensorsDataAPI.sharedInstance().unregisterSuperProperty(key)
        } catch (_: Throwable) {}
    }

    /** 清除所有公共属性 */
    fun clearSuperProperties() {
        try {
            SensorsDataAPI.sharedInstance().clearSuperProperties()
        } catch (_: Throwable) {}
    }


    // ==================== 自动曝光追踪 ====================

    /**
     * 添加需要自动曝光追踪的视图
     *
     * @param view 需要追踪的视图
     * @param eventName 自定义事件名称
     * @param properties 事件属性
     */
    fun addExposureView(
        view: View?,
        eventName: String,
        properties: JSONObject.() -> Unit = {}
    ) {
        try {
            view?.let {
                val props = JSONObject().apply(properties)
                // No SAExposureConfig is passed here, so the SDK's own exposure thresholds apply
                // rather than the 0.5 defaults of the overload below.
                val exposureData = SAExposureData(eventName, props)
                SensorsDataAPI.sharedInstance().addExposureView(it, exposureData)
            }
        } catch (_: Throwable) {}
    }

    /**
     * 添加需要自动曝光追踪的视图（完整参数版本）
     *
     * @param view 需要追踪的视图
     * @param eventName 自定义事件名称
     * @param visibleRatio 视图可见比例阈值（0-1）
     * @param visibleDuration 可见持续时间阈值
     * @param repeatable 是否允许重复上报
     * @param properties 事件属性
     */
    fun addExposureView(
        view: View?,
        eventName: String,
        visibleRatio: Double = 0.5,
        visibleDuration: Double = 0.5,
        repeatable: Boolean = true,
        properties: JSONObject.() -> Unit = {}
    ) {
        try {
            view?.let {
                val props = JSONObject().apply(properties)
                // visibleRatio is narrowed to Float because the config takes a Float, while
                // visibleDuration stays a Double. With the defaults, the thresholds are a ratio of
                // 0.5 and a duration of 0.5, and repeated reports are allowed.
                val exposureConfig = SAExposureConfig(visibleRatio.toFloat(), visibleDuration,repeatable)
                val exposureData = SAExposureData(eventName, props, exposureConfig)
                SensorsDataAPI.sharedInstance().addExposureView(it, exposureData)
            }
        } catch (_: Throwable) {}
    }

    /**
     * 使用自定义曝光数据对象添加曝光视图
     *
     * @param view 需要追踪的视图
     * @param exposureData 曝光数据配置
     */
    fun addExposureView(
        view: View?,
        exposureData: SAExposureData?
    ) {
        try {
            // Both arguments must be non-null; otherwise the call is skipped without notice.
            if (view != null && exposureData != null) {
                SensorsDataAPI.sharedInstance().addExposureView(view, exposureData)
            }
        } catch (_: Throwable) {}
    }

    /**
     * 移除曝光追踪视图
     *
     * @param view 要移除的视图
     */
    fun removeExposureView(view: View?) {
        try {
            view?.let {
                SensorsDataAPI.sharedInstance().removeExposureView(it)
            }
        } catch (_: Throwable) {}
    }

    /**
     * 移除多个曝光追踪视图
     *
     * @param views 要移除的视图列表
     */
    fun removeExposureViews(vararg views: View) {
        // Each view goes through removeExposureView, which catches its own errors, so one failing
        // view does not stop the rest. An empty argument list does nothing.
        views.forEach { removeExposureView(it) }
    }

    // ==================== 曝光视图辅助方法 ====================

    /**
     * 设置视图的唯一标识符，用于区分相同视图
     *
     * @param view 目标视图
     * @param identifier 唯一标识符
     */
    fun setExposureIdentifier(view: View?, identifier: String?) {
        try {
            // A null or empty identifier is treated as missing, and the call is skipped.
            if (view != null && !identifier.isNullOrEmpty()) {
                SensorsDataAPI.sharedInstance().setExposureIdentifier(view, identifier)
            }
        } catch (_: Throwable) {}
    }

    /**
     * 更新已添加视图的曝光属性
     *
     * @param view 目标视图
     * @param properties 新的属性
     */
    fun updateExposureProperties(view: View?, properties: JSONObject.() -> Unit) {
        try {
            view?.let {
                // The new properties are built from an empty object, so only the keys set in the
                // lambda are passed to the SDK.
                val props = JSONObject().apply(properties)
                SensorsDataAPI.sharedInstance().updateExposureProperties(it, props)
            }
        } catch (_: Throwable) {}
    }



}
