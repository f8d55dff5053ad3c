/*
 * Suspends for delayMillis without blocking, then has the model reload files for repoId and
 * parentId.
 */
package com.drarivel.quotation.dictionary.vm

import kotlinx.coroutines.delay

suspend fun refreshFilesAfterDelay(
    delayMillis: Long,
    model: KnowledgeModel,
    repoId: String,
    parentId: String?
) {
    delay(delayMillis)
    model.loadFilesByKnowledgeRepoId(repoId, parentId)
}
