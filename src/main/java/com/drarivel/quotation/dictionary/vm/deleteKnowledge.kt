/*
 * Deletes a knowledge repository by id and returns the API result unchanged.
 */
package com.drarivel.quotation.dictionary.vm

import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult

suspend fun deleteKnowledge(repoId:String): YdApiResult<Any> {

    return YDCaller.api.apiDeleteRepositories(repoId)
}
