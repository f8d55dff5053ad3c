/*
 * Topic entry holding a tag, message, icon resource and name, url, and mutable select/show flags.
 */
package com.drarivel.quotation.dictionary.data

class HotTopicBean(var tag: Int, var msg: String, var res: Int, var iconName: String, var url: String) {
    var mIsSelect = false
    var mIsShow = true
}
