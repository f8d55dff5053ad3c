package com.drarivel.quotation.dictionary.vm

/**
 * Runs callBack once in the calling coroutine; its exceptions reach the caller.
 */
suspend fun runSetKnowledgePermissionsCallback(
    callBack: (() -> Unit)
) {
    callBack.invoke()
}
