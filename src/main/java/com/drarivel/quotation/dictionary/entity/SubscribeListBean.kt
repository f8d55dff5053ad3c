/*
 * Gson model of a user's subscription: owner, department, status, chosen topics and a daily
 * schedule time. All parameters have defaults, so absent keys keep them, and the two helpers read
 * hour and minute from scheduleTime.
 */
package com.drarivel.quotation.dictionary.entity

import com.google.gson.annotations.SerializedName

data class SubscribeListBean(
    @SerializedName("channels")
    val channels: String = "",
    @SerializedName("dept")
    val dept: String = "",
    @SerializedName("deptId")
    val deptId: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("topicIds")
    val topicIds: List<SubscribeClassify> = listOf(),
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("userName")
    val userName: String = "",
    @SerializedName("scheduleTime")
    val scheduleTime: String = ""  // 格式 "HH:mm" 如 "08:30"
) {
    // 便捷方法 - 获取小时部分
    fun getParsedHour(): Int {
        return try {
            // "08:30" gives 8; a blank string splits into one empty part, whose toInt throws and
            // yields 8.
            scheduleTime.split(":").getOrNull(0)?.toInt() ?: 8
        } catch (e: Exception) {
            8 // 默认值
        }
    }

    // 便捷方法 - 获取分钟部分
    fun getParsedMinute(): Int {
        return try {
            // "08" has no second part, giving 0.
            scheduleTime.split(":").getOrNull(1)?.toInt() ?: 0
        } catch (e: Exception) {
            0 // 默认值
        }
    }
}
