/*
 * Sends a batch delete of repository items through YDCaller, and offers a callback hook to run
 * afterwards.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.BatchDeleteRequest
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun KnowledgeModel.apiDeleteFileItems(repoId:String, targetParentId:String?,itemIdList: List<String>):YdApiResult<Any>{
    // The parent id and the item ids are packed into one BatchDeleteRequest body.
    return YDCaller.api.apiDeleteFileItems(repoId,BatchDeleteRequest(targetParentId,itemIdList))
}

fun KnowledgeModel.deleteFileItemsCallback(
    callBack: () -> Unit,
){
    callBack()
}
