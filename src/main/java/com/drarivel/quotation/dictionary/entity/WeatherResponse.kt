/*
 * Weather response holding status fields, a lives list of WeatherInfo readings, and extra
 * resolved-location fields.
 */
package com.drarivel.quotation.dictionary.entity

class WeatherResponse {
    // 基础字段
    val status: String = ""
    val count: String = ""
    val info: String = ""
    val infocode: String = ""
    /**
     * Defaults to an empty list rather than null, so callers can iterate without a null check.
     */
    val lives: List<WeatherInfo> = emptyList()

    // 解析字段（存储后端返回的额外信息）
    val input_location: String = ""        // 解析出的用户原始查询地址（如"台州"）
    val resolved_adcode: String = ""       // 解析后的adcode（如"331000"）
    val resolved_address: String = ""      // 标准化地址（如"台州市"）
    val weather_category: String = ""      // 天气分类（如"雨"）
    val weather_icon: String = ""          // 天气图标（如"🌧️"）
}
