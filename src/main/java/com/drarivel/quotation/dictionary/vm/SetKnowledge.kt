/*
 * Builds a request body from a repository's name, cover and description, then sends it with repoId
 * through YDCaller.api.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun setKnowledge(
    name: String,
    coverUrl: String?,
    description: String?,
    repoId: String
): YdApiResult<Any> {
    val map = hashMapOf<String, Any>()
    map["name"] = name
    // Null fields are left out of the map, so passing only name and description yields two keys.
    if (coverUrl != null) {
        map["coverUrl"] = coverUrl
    }
    if (description != null) {
        map["description"] = description
    }
    return YDCaller.api.apiSetRepositories(repoId, map)
}
