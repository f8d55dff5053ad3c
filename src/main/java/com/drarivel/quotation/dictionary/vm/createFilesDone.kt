/*
 * Invokes the given callback once, directly, with no arguments.
 */
package com.drarivel.quotation.dictionary.vm

internal suspend fun createFilesDone(callBack: () -> Unit) {
    callBack.invoke()
}
