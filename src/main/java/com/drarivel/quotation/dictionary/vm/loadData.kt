/*
 * Fetches one page of knowledge repositories, optionally filtered by keyword and type.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.entity.KnowledgeData
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun loadData(
    pageNo:Int,
    pageSize:Int,
    type: Int,
    keyword:String?
): YdApiResult<KnowledgeData> {
    // Type 0 is mapped to null, and any other value, such as 2, is passed on as it is.
    val type1:Int? = if (type==0){
        null
    }else{
        type
    }
    return YDCaller.api.apiRepositories(pageNo,pageSize,type1,keyword)
}
