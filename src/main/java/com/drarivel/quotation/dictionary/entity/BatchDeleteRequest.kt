/*
 * Request naming the item ids to delete; targetParentId defaults to null when omitted.
 */
package com.drarivel.quotation.dictionary.entity

data class BatchDeleteRequest(
    val targetParentId: String? = null,
    val itemIdList: List<String>,
)
