/*
 * Fetches one repository's members awaiting authorization, paged by current and size and
 * optionally filtered by userName; it returns the same KnowledgeMemberData type as the
 * authorized-member query.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.KnowledgeMemberData
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

/**
 * 获取资料库待授权成员
 * */
suspend fun KnowledgeModel.apiGetRepositoriesUsersUnAuthList(repoId:String,current:Int,size:Int,userName:String?): YdApiResult<KnowledgeMemberData> {
    return YDCaller.api.apiGetRepositoriesUsersUnAuthList(repoId,current,size,userName)
}
