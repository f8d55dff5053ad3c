/*
 * Groups a query, its session and request ids, a Result and optional extras.
 */
package com.drarivel.quotation.dictionary.model

data class Data(
    val code: Int,
    val dynamic: Dynamic?,
    val query: String,
    val session_id: String,
    val x_request_id: String,
    val result: Result,
    val recall_content: List<RecallContent>?
)
