/*
 * Hands data.records to the callback unchanged, and no other field of data is used.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.KnowledgeMemberData
import com.drarivel.quotation.dictionary.entity.KnowledgeMemberItem

internal suspend fun usersUnAuthListLoaded(
    data: KnowledgeMemberData,
    callBack: (List<KnowledgeMemberItem>) -> Unit,
) {
    callBack.invoke(data.records)
}
