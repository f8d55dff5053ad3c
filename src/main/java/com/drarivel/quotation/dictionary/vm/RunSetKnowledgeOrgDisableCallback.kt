package com.drarivel.quotation.dictionary.vm

/**
 * Calls callBack once, directly; any exception it throws propagates to the caller.
 */
suspend fun runSetKnowledgeOrgDisableCallback(
    callBack: (() -> Unit)
) {
    callBack.invoke()
}
