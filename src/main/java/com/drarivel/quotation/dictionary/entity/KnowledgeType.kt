/*
 * Pairs a Type with a name and a nullable search flag that defaults to false.
 */
package com.drarivel.quotation.dictionary.entity

data class KnowledgeType(val type: Type,val name:String, val isSearch: Boolean? = false)
