/*
 * Assembles a feedback payload and submits it, returning the server's JSON reply unchanged.
 */
package com.drarivel.quotation.dictionary.vm

import com.google.gson.JsonObject
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun SettingModel.submitFeedBackRequest(
    content: String,
    images: List<String>?,
    contact: String
): YdApiResult<JsonObject> {
    val map = HashMap<String, Any>()
    map.put("content", content)
    // The images key is left out when null, but an empty list is still sent.
    images?.let { map.put("images", it) }
    map.put("terminal", "app")
    map.put("os", "android")
    // An empty contact is left out rather than sent as a blank value.
    if (contact.isNotEmpty()) {
        map.put("contact", contact)
    }
    return YDCaller.api.submitFeedBack(map)
}
