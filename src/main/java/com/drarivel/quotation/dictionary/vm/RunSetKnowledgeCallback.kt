package com.drarivel.quotation.dictionary.vm

/**
 * Invokes callBack once in the caller's coroutine; its exceptions reach the caller.
 */
suspend fun runSetKnowledgeCallback(
    callBack: (() -> Unit)
) {
    callBack.invoke()
}
