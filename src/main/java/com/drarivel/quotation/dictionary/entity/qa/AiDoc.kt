/*
 * Immutable document link that shares the HomeBaseBean supertype with AskBean and AnswerBean.
 */
package com.drarivel.quotation.dictionary.entity.qa

data class AiDoc(val title:String,val url:String,val searchWord:String,val index:String,val broadcastDate:String) : HomeBaseBean()
