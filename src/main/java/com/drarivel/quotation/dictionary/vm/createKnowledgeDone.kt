/*
 * Invokes the given callback once, directly, with no arguments.
 */
package com.drarivel.quotation.dictionary.vm

internal suspend fun createKnowledgeDone(callBack: () -> Unit) {
    callBack.invoke()
}
