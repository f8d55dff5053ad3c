/*
 * Sends a repository's list of KnowLedgeFileUpload entries to the create-files API and returns its
 * result unchanged.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.KnowLedgeFileUpload
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

internal suspend fun createFilesRequest(
    repoId: String,
    parentId: String?,
    ossUrlList: List<KnowLedgeFileUpload>,
): YdApiResult<Any> {
    // A null parentId is sent as "0".
    return YDCaller.api.apiCreateFilesByKnowledgeRepoId(repoId, parentId ?: "0", ossUrlList)
}
