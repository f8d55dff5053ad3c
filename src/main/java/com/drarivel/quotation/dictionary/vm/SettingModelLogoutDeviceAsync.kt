/*
 * Tells the server to log this device out for the cached user id and ignores the response.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.utils.UserCache

suspend fun SettingModel.logoutDeviceTask() {
    try {
        val map = HashMap<String, String>()
        map.put("userId", UserCache.getUserId())
        YDCaller.api.deviceLogout(map)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
