/*
 * Invokes the callback after deletion and never reads the bean argument.
 */
package com.drarivel.quotation.dictionary.vm

suspend fun deleteKnowledgeCallback(
    bean: Any?,
    callBack: () -> Unit
) {
    callBack()
}
