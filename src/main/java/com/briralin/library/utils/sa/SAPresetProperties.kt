/*
 * Reads single device, app and SDK preset properties from the Sensors Analytics SDK and returns
 * them as plain Kotlin values, using fallbacks instead of exceptions. Each public getter passes a
 * literal "$"-prefixed key to one of three typed helpers. Each helper fetches the preset
 * JSONObject from the SDK again on every call. A failed fetch, a missing key or a value that
 * cannot be converted yields "", 0 or false.
 */
package com.briralin.library.utils.sa

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

// ==================== 预置属性获取 ====================

object SAPresetProperties {
    /**
     * This is a computed property, not a cache: every read asks the SDK again. A failure is
     * printed and then returned as null.
     */
    private val presetProperties: JSONObject?
        get() = try {
            SensorsDataAPI.sharedInstance().presetProperties
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    /** 获取操作系统类型 */
    fun getOs(): String = getString("\$os")

    /** 获取操作系统版本 */
    fun getOsVersion(): String = getString("\$os_version")

    /** 获取设备制造商 */
    fun getManufacturer(): String = getString("\$manufacturer")

    /** 获取设备型号 */
    fun getModel(): String = getString("\$model")

    /** 获取设备品牌 */
    fun getBrand(): String = getString("\$brand")

    /** 获取应用版本号 */
    fun getAppVersion(): String = getString("\$app_version")

    /** 获取屏幕宽度 */
    fun getScreenWidth(): Int = getInt("\$screen_width")

    /** 获取屏幕高度 */
    fun getScreenHeight(): Int = getInt("\$screen_height")

    /** 获取时区偏移 */
    fun getTimezoneOffset(): Int = getInt("\$timezone_offset")

    /** 获取应用 ID */
    fun getAppId(): String = getString("\$app_id")

    /** 获取应用名称 */
    fun getAppName(): String = getString("\$app_name")

    /** 获取设备 ID */
    fun getDeviceId(): String = getString("\$device_id")

    /** 判断是否为 WiFi 网络 */
    fun isWifi(): Boolean = getBoolean("\$wifi")

    /** 获取网络类型 */
    fun getNetworkType(): String = getString("\$network_type")

    /** 判断是否为首日访问 */
    fun isFirstDay(): Boolean = getBoolean("\$is_first_day")

    /** 获取 SDK 类型标识 */
    fun getLib(): String = getString("\$lib")

    /** 获取 SDK 版本号 */
    fun getLibVersion(): String = getString("\$lib_version")

    private fun getString(key: String): String {
        // org.json's getString turns non-string values into text, so a numeric 1080 comes back as
        // "1080". A missing key throws and falls back to "".
        val props = presetProperties ?: return ""
        return try {
            props.getString(key)
        } catch (e: Exception) {
            ""
        }
    }

    private fun getInt(key: String): Int {
        // getInt also accepts numeric strings and truncates doubles, so 8.0 or "8" both give 8.
        // Anything else falls back to 0, which looks the same as a real zero value.
        val props = presetProperties ?: return 0
        return try {
            props.getInt(key)
        } catch (e: Exception) {
            0
        }
    }

    private fun getBoolean(key: String): Boolean {
        // getBoolean also accepts the strings "true" and "false" in any case. Any other value
        // falls back to false.
        val props = presetProperties ?: return false
        return try {
            props.getBoolean(key)
        } catch (e: Exception) {
            false
        }
    }
}
