/*
 * Ask entry that carries only the question text, typed as HomeBaseBean.
 */
package com.drarivel.quotation.dictionary.entity.qa

class AskBean : HomeBaseBean(){
    var askStr:String = ""
}
