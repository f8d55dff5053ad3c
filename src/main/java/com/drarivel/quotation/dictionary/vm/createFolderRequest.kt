/*
 * Builds a parentId and name map and posts it to the create-folder API for repoId.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

internal suspend fun createFolderRequest(
    parentId: String?,
    name: String,
    repoId: String,
): YdApiResult<Any> {
    // A null parentId becomes "0", so the map always has both keys.
    val params = HashMap<String, Any>()
    // parentId字段是否可以允许为空
    params["parentId"] = parentId ?: "0"
    params["name"] = name
    return YDCaller.api.apiCreateFolderByKnowledgeRepoId(repoId, params)
}
