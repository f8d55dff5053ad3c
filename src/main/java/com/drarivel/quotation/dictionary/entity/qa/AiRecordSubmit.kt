/*
 * Immutable pairing of record and session ids, with modifyTime held as a Long.
 */
package com.drarivel.quotation.dictionary.entity.qa

data class AiRecordSubmit(val recordId:String,val sessionId:String,val modifyTime:Long)
