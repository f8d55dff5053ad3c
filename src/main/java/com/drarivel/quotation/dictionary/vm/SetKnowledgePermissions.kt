/*
 * Builds a permissions request from visibility and two optional user-id lists, then sends it with
 * repoId through YDCaller.api.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun setKnowledgePermissions(
    visibility: Int,
    authorizedUserIds: List<String>?,
    revokeAuthorizationUserIds: List<String>?,
    repoId: String
): YdApiResult<Any> {
    val map = hashMapOf<String, Any>()
    map["visibility"] = visibility
    // A null list is left out of the map, but an empty list is still sent as an empty value.
    if (authorizedUserIds != null) {
        map["authorizedUserIds"] = authorizedUserIds
    }
    if (revokeAuthorizationUserIds != null) {
        map["revokeAuthorizationUserIds"] = revokeAuthorizationUserIds
    }
    return YDCaller.api.apiSetRepositoriesPermissions(repoId, map)
}
