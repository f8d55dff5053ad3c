/*
 * Data class with var properties, so equals and hashCode follow the current field values.
 */
package com.drarivel.quotation.dictionary.entity.qa

data class AskReq(var query: String,var xyqa:Int,var enable_thinking:Boolean)
