/*
 * Mutable answer state typed as HomeBaseBean; questions and xyqa start null, the text fields
 * empty, and the flags false.
 */
package com.drarivel.quotation.dictionary.entity.qa

class AnswerBean : HomeBaseBean(){
    var ansStr: String = ""
    var thinkStr: String =""
    var docs:String = ""
    var questions: List<String>? = null
    var xyqa:Int ?=null
    var isThumb: Boolean = false
    var isDeep: Boolean = false
    var isOpinion: Boolean = false
    }
