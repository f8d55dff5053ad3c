/*
 * Holds six string fields, of which only phoneTimes can be reassigned.
 */
package com.drarivel.quotation.dictionary.entity

data class SimLoginEntity(
    val resultCode : String,
    val operatorType : String,
    val scripExpiresIn : String,
    var phoneTimes : String,
    val desc : String,
    val traceId : String
)
