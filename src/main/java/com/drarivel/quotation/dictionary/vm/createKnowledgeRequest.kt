/*
 * Builds the parameter map for a new repository and posts it to the create-repositories API,
 * returning the result.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

internal suspend fun createKnowledgeRequest(
    createType: Int,
    name: String,
    coverUrl: String?,
    description: String?,
    visibility: Int?,
    authorizedUserIds: List<String>?,
): YdApiResult<Any> {
    val params = HashMap<String, Any>()
    params["type"] = createType
    params["name"] = name
    // Optional fields whose values are null are left out of the map entirely.
    coverUrl?.let {
        params["coverUrl"] = it
    }
    description?.let {
        params["description"] = it
    }

    // visibility is always sent, and a null value defaults to 1.
    params["visibility"] = visibility ?: 1
    authorizedUserIds?.let {
        params["authorizedUserIds"] = it
    }
    return YDCaller.api.apiCreateRepositories(params)
}
