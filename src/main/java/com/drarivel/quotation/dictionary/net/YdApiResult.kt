/*
 * Generic response envelope where success means code equals the string "200".
 */
package com.drarivel.quotation.dictionary.net

open class YdApiResult<T>(val code: String, val msg: String, val data: T) {
    val isSuccessful: Boolean
        get() = code == "200"
}
