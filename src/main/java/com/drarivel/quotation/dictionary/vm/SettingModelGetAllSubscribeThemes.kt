/*
 * Fetches the subscribable themes from the server and returns the wrapped result to the caller
 * unchanged.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.ThemeItem
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun SettingModel.getAllSubscribeThemesRequest(): YdApiResult<List<ThemeItem>> {
    return YDCaller.api.getAllSubscribeThemes("c01")
}
