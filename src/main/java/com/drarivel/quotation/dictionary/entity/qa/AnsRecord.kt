/*
 * Immutable answer record; only docs may be null, and like is an Int.
 */
package com.drarivel.quotation.dictionary.entity.qa

data class AnsRecord(val recordId:String,val type:Int,val ask:String,val ans:String,val docs:String?,val like:Int,val likeMessage:String,val createTime:String)
