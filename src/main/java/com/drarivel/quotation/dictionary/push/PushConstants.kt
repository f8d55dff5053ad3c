/*
 * Holds the intent extra key for the push payload and two more string values.
 */
package com.drarivel.quotation.dictionary.push

object PushConstants {
    const val YM_PUSH_EXTRA = "um_payload"
    const val YM_PUSH_QA = "qa"
    const val YM_PUSH_SUBSCRIBE = "subscribe"
}
