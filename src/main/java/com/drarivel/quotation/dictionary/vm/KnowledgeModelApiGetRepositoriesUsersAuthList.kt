/*
 * Fetches one repository's authorized members, paged by current and size and optionally filtered
 * by userName; a callback unwraps the response to its member records.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.KnowledgeMemberData
import com.drarivel.quotation.dictionary.entity.KnowledgeMemberItem
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

/**
 * 获取资料库已授权成员
 * */
suspend fun KnowledgeModel.apiGetRepositoriesUsersAuthList(repoId:String,current:Int,size:Int,userName:String?): YdApiResult<KnowledgeMemberData> {
    return YDCaller.api.apiGetRepositoriesUsersAuthList(repoId,current,size,userName)
}

fun KnowledgeModel.repositoriesUsersAuthListCallback(
    data: KnowledgeMemberData,
    callBack: (list: List<KnowledgeMemberItem>) -> Unit
) {
    // This response type holds its members in records, unlike the users list, which reads list.
    callBack(data.records)
}
