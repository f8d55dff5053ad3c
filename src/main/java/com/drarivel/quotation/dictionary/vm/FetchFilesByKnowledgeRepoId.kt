/*
 * Asks YDCaller.api for one knowledge repository's files under parentId, which may be null, and
 * returns its result unchanged.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.KnowLedgeFile
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

/**
 * 文件数据
 */
suspend fun fetchFilesByKnowledgeRepoId(
    repoId: String,
    parentId: String?
): YdApiResult<KnowLedgeFile> {
    return YDCaller.api.loadFilesByKnowledgeRepoId(repoId, parentId)
}
