/*
 * Submits web page links for import into a knowledge repository and returns the raw API result.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.ImportWebPagesRequest
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun createLinkByKnowledgeRepoId(
    repoId: String,
    parentId: String?,
    links: List<String>
): YdApiResult<Any> {
   // A null parentId is sent as "0".
   return YDCaller.api.apiCreateLinksByKnowledgeRepoId(repoId,parentId?:"0", ImportWebPagesRequest(links))
}
