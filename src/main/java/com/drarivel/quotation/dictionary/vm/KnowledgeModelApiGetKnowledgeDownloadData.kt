/*
 * Fetches download data for one item through YDCaller as a suspend call.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.KnowledgeDownloadData
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

/**
 * 下载文件
 * */
suspend fun KnowledgeModel.apiGetKnowledgeDownloadData(itemId:String): YdApiResult<KnowledgeDownloadData> {
    return YDCaller.api.apiGetKnowledgeDownloadData(itemId)
}

fun KnowledgeModel.knowledgeDownloadDataCallback(
    data: KnowledgeDownloadData, callBack: (data: KnowledgeDownloadData) -> Unit
) {
    // Passes the fetched data to the lambda unchanged, with no parsing or checks.
    callBack(data)
}
