/*
 * Fetches one knowledge repository by id and returns the API result, which wraps a KnowledgeBean,
 * unchanged.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun getKnowledge(id: String): YdApiResult<KnowledgeBean> {
    return YDCaller.api.apiGetRepositories(id)
}
