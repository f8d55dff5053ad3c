/*
 * Agent entry with tag, texts, icons, coming-soon flag and mutable select/show state.
 */
package com.drarivel.quotation.dictionary.data

class AgentBean(
    var tag: Int,
    var title: String,
    var desc: String,
    var res: Int,
    var iconName: String,
    var isComingSoon: Boolean = false // 即将上线标识，默认false
) {
    var mIsSelect = false
    var mIsShow = true
}
