/*
 * A single-method callback through which each StreamAnswerState is delivered to the listener.
 */
package com.drarivel.quotation.dictionary.listener

import com.drarivel.quotation.dictionary.entity.qa.StreamAnswerState

interface StreamAnswerCallback {
     fun onUpdate(state: StreamAnswerState)
}
