/*
 * Calls the API's getDeleteCode endpoint and returns its raw JSON-object result unchanged to the
 * caller.
 */
package com.drarivel.quotation.dictionary.vm

import com.google.gson.JsonObject
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun SettingModel.getTelCodeRequest(): YdApiResult<JsonObject> {
    return YDCaller.api.getDeleteCode()
}
