/*
 * Mutable result holder that reads as not relevant with an empty quote until filled.
 */
package com.drarivel.quotation.dictionary.entity

// 定义一个Kotlin对象，用于返回解析后的数据
class AiCheckParseResponse {
    var is_relevant: Boolean = false
    var extracted_quote: String = ""
}
