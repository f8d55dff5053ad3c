package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

/**
 * Only the fields that are given (not null) are sent, so one call can change a single field.
 */
suspend fun SettingModel.updateUserInfoRequest(
    trueName: String?, sex: String?, birthday: String?, nickName: String?,
    interests: ArrayList<String?>?, education: Int?, occupation: Int?
): YdApiResult<String> {
    val map = HashMap<String, Any>()
    trueName?.let { map["trueName"] = it }
    sex?.let { map["sex"] = it }
    birthday?.let { map["birthday"] = it }
    nickName?.let { map["nickName"] = it }
    interests?.let { map["interests"] = it.filterNotNull() }
    education?.let { map["education"] = it }
    occupation?.let { map["occupation"] = it }
    return YDCaller.api.updateUserInfo(map)
}
