/*
 * Loads the current user's profile from the server and returns the wrapped result without checking
 * it.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.UserInfoBean
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun SettingModel.getUserInfoRequest(): YdApiResult<UserInfoBean> {
    return YDCaller.api.getUserInfo()
}
