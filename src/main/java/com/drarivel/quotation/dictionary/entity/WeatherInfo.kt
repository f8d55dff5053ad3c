/*
 * Mutable holder for one weather reading; every field is a String that starts empty, including
 * temperature and humidity.
 */
package com.drarivel.quotation.dictionary.entity

class WeatherInfo {
    var province: String = ""
    var city: String = ""
    var adcode: String = ""
    var weather: String = ""
    var temperature: String = ""
    var winddirection: String = ""
    var windpower: String = ""
    var humidity: String = ""
    var reporttime: String = ""
    var weather_icon: String = ""
}
