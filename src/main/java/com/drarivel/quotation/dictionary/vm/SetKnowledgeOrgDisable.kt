/*
 * Sends status as the only entry of a map, together with repoId, through YDCaller.api and returns
 * the result.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun setKnowledgeOrgDisable(
    status: Int,
    repoId: String
): YdApiResult<Any> {
    val map = hashMapOf<String, Any>()
    map["status"] = status
    return YDCaller.api.apiSetRepositoriesOrgDisable(repoId, map)
}
