/*
 * Posts a rename of one item in repoId, with its target parent and new name.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

internal suspend fun renameFileItemsRequest(
    targetParentId: String?,
    itemId: String,
    newName: String,
    repoId: String,
): YdApiResult<Any> {
    // A null targetParentId is sent as "0", so all three keys are always present.
    val params = HashMap<String, Any>()
    // targetParentId字段是否可以允许为空
    params["targetParentId"] = targetParentId ?: "0"
    params["itemId"] = itemId
    params["newName"] = newName
    return YDCaller.api.apiRenameFileItems(repoId, params)
}
