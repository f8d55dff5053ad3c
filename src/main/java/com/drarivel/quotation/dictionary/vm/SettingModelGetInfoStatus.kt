/*
 * Requests the user's profile review status from the server and hands back the wrapped result
 * unchanged.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.UserInfoReviewStatusBean
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun SettingModel.getInfoStatusRequest(): YdApiResult<UserInfoReviewStatusBean> {
    return YDCaller.api.getInfoReviewStatus()
}
