/*
 * Invokes the given callback once, directly, with no arguments.
 */
package com.drarivel.quotation.dictionary.vm

internal suspend fun renameFileItemsDone(callBack: () -> Unit) {
    callBack.invoke()
}
