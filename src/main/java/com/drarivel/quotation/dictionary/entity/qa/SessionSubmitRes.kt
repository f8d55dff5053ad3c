/*
 * Response data pairing a session id with a Long modification time.
 */
package com.drarivel.quotation.dictionary.entity.qa

data class SessionSubmitRes(
    val sessionId: String,
    val modifyTime: Long
)
