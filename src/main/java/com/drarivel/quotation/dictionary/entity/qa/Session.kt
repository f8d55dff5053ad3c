/*
 * Serializable session record with id, title, type and creation time; select is nullable and
 * defaults to false.
 */
package com.drarivel.quotation.dictionary.entity.qa

import java.io.Serializable

data class Session(
    val createTime: String,
    var sessionId: String,
    var title: String,
    val type: Int,
    var select: Boolean? = false
) : Serializable
