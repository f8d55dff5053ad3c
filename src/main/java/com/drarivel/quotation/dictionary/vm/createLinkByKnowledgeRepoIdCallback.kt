/*
 * Runs the given callback and ignores the value it is passed.
 */
package com.drarivel.quotation.dictionary.vm

suspend fun createLinkByKnowledgeRepoIdCallback(
    value: Any?,
    callBack: () -> Unit
) {
    callBack()
}
