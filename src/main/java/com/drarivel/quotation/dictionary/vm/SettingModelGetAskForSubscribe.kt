/*
 * Builds a subscription request from a schedule time and the chosen themes, then returns the
 * server's response without inspecting it.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.ThemeItem
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun SettingModel.getAskForSubscribeRequest(
    time: String,
    themeList: List<ThemeItem>
): YdApiResult<Any> {
    // The values have mixed types, so the map is typed String to Any.
    val map = HashMap<String, Any>()
    map.put("channel", "Android")
    map.put("scheduleTime", time)
    map.put("topicIds", themeList)
    return YDCaller.api.getAskForSubscribe(map)
}
