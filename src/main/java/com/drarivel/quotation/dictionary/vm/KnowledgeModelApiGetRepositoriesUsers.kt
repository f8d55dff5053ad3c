/*
 * Fetches a list of users through YDCaller, paged by current and size and optionally filtered by
 * keyword; a separate callback unwraps the result to its user list.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.KnowledgeMemberData2
import com.drarivel.quotation.dictionary.entity.KnowledgeMemberItem
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

/**
 * 获取资料库指定用户列表
 * */
suspend fun KnowledgeModel.apiGetRepositoriesUsers(current:Int,size:Int,keyword:String?): YdApiResult<KnowledgeMemberData2> {
    return YDCaller.api.apiGetRepositoriesUsers(
        current,
        size,
        keyword
    )
}

fun KnowledgeModel.repositoriesUsersCallback(
    data: KnowledgeMemberData2, callBack: (list: List<KnowledgeMemberItem>) -> Unit
) {
    // Only data.list reaches the callback; any other fields are dropped.
    callBack(data.list)
}
