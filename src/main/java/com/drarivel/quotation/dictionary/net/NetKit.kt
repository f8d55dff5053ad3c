/*
 * Builds the shared request headers: app version, a random request id, device id, platform,
 * signing version, a millisecond timestamp, and a bearer token when one is cached. The map fills
 * on first read and keeps its values until refreshHttpHeaders rewrites them, so req-id and
 * timestamp stay the same between refreshes.
 */
package com.drarivel.quotation.dictionary.net

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.briralin.library.ext.xloge
import com.drarivel.quotation.dictionary.utils.UserCache
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

private val commonHeaderMap = ConcurrentHashMap<String, String>()

val commonHttpHeaders: Map<String, String>
    @Synchronized get() {
        // The empty check runs under the same lock as initialization and refresh, so a reader
        // never sees a partly filled map.
        if (commonHeaderMap.isEmpty()) {
            initCommonHttpHeaders()
        }
        // This is the live map, not a copy, so holders see later refreshes.
        return commonHeaderMap
    }

@Synchronized
private fun initCommonHttpHeaders() {
    try {
        commonHeaderMap["app-version"] = "${AppUtils.getAppVersionCode()}"
        commonHeaderMap["req-id"] = generate32BitUUID()
        commonHeaderMap["device-id"] = DeviceUtils.getUniqueDeviceId()
        commonHeaderMap["platform"] = "android"
        commonHeaderMap["sign-version"] = "v1"
        commonHeaderMap["timestamp"] = "" + System.currentTimeMillis()

        val accessToken = UserCache.getAccessToken()
        if (accessToken.isNotEmpty()) {
            commonHeaderMap["Authorization"] = "Bearer $accessToken"
        }
    } catch (e: Exception) {
        // If a later put throws, the earlier keys stay, the map is non-empty, and init does not
        // run again.
        xloge("e ${e.message}")
    }
}

/**
 * A distinct JVM name avoids a clash with the property getter, which also compiles to
 * getCommonHttpHeaders.
 */
@JvmName("commonHttpHeadersMap")
fun getCommonHttpHeaders(): Map<String, String> = commonHttpHeaders

fun generate32BitUUID(): String {
    val uuid = UUID.randomUUID().toString()
    // The 36-char UUID text minus its four hyphens leaves 32 hex chars.
    return uuid.replace("-", "")
}

/**
 * 刷新请求头
 */
@Synchronized
fun refreshHttpHeaders() {
    try {
        commonHeaderMap["app-version"] = "${AppUtils.getAppVersionCode()}"
        commonHeaderMap["req-id"] = generate32BitUUID()
        commonHeaderMap["device-id"] = DeviceUtils.getUniqueDeviceId()
        commonHeaderMap["platform"] = "android"
        commonHeaderMap["sign-version"] = "v1"
        commonHeaderMap["timestamp"] = "" + System.currentTimeMillis()

        val accessToken = UserCache.getAccessToken()
        if (accessToken.isNotEmpty()) {
            commonHeaderMap["Authorization"] = "Bearer $accessToken"
        } else {
            // Unlike init, this drops an earlier token, so an emptied cache also clears the
            // header.
            commonHeaderMap.remove("Authorization")
        }
    } catch (e: Exception) {
        xloge("e ${e.message}")
    }
}
