/*
 * Mutable history row holding one question, one answer and a list of AnswerBean entries; id starts
 * at 0.
 */
package com.drarivel.quotation.dictionary.entity.qa

class HistoryEntity {
    var id = 0
    var question: String = ""
    var answer: String = ""
    // 默认为 false
    var isFirstInGroup: Boolean = false
    var createTime:String = ""
    var answers:List<AnswerBean> =emptyList()
    var userName:String = ""
}
