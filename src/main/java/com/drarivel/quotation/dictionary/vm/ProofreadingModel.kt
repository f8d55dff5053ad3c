/*
 * Fetches proofreading and quotation-search data through YDCaller.api and publishes each result to
 * its own LiveData so observers can react. Each fetch wraps its API call in launchYd or
 * customRequest and supplies a success callback that posts the result. Most fetches also pass
 * failures to postError. Calls are independent and share no state beyond the LiveData fields.
 */
package com.drarivel.quotation.dictionary.vm

import androidx.lifecycle.MutableLiveData
import com.briralin.bislibrary.base.BaseViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarivel.quotation.dictionary.entity.AiCheckParseResponse
import com.drarivel.quotation.dictionary.entity.AiCheckSearchAllRequest
import com.drarivel.quotation.dictionary.entity.AiCheckSearchRequest
import com.drarivel.quotation.dictionary.entity.AiCheckZhRequest
import com.drarivel.quotation.dictionary.entity.AiCheckZhResponse
import com.drarivel.quotation.dictionary.entity.CheckContentItem
import com.drarivel.quotation.dictionary.entity.EveryOneTalkBean
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.customRequest
import com.drarivel.quotation.dictionary.net.launchYd
import java.lang.reflect.Type

class ProofreadingModel : BaseViewModel() {

    val everyOneTalkLiveData = MutableLiveData<List<EveryOneTalkBean>>()
    val askCoCfirmData = MutableLiveData<AiCheckParseResponse>()
    val aiCheckZhData = MutableLiveData<List<AiCheckZhResponse>>()
    val aiCheckZhMoreData = MutableLiveData<AiCheckSearchAllRequest>()

    /**
     * No error callback is passed here, so failures from this call never reach postError.
     */
    fun getEveryOneTalk(columnId: Int, limit: Int) {
        launchYd(
            {
                YDCaller.api.getEveryOneTalk(columnId, limit)
            }, { list -> everyOneTalkLiveData.postValue(list) }
        )
    }

    fun getAskCoCfirmData(text: String) {
        launchYd(
            {
                // The parse endpoint takes a plain map with the text under the "query" key.
                val map = HashMap<String, String>()
                map["query"] = text
                YDCaller.api.aiCheckParse(map)
            }, { askCoCfirmData.postValue(it) },
            { code, message -> postError(code, message) }
        )
    }

    fun getAiCheckZh(text: String) {
        launchYd(
            { YDCaller.api.aiCheckZh(AiCheckZhRequest(listOf(CheckContentItem("content", text)))) },
            { list -> aiCheckZhData.postValue(list) },
            { code, message -> postError(code, message) }
        )
    }

    /**
     * Only query and sortType are required, and the remaining fields default to 0 or null.
     * sortType is sent as a string, so 2 goes out as "2".
     */
    fun getAiCheckSearch(
        query: String,
        sortType: Int,
        paragraphDedup: Int = 0,
        sign: Int = 0,
        sourceType: String? = null,
        pagenum: Int = 0
    ) {
        customRequest(
            {
                YDCaller.api.aiCheckSearch(
                    AiCheckSearchRequest(
                        query = query,
                        paragraph_dedup = paragraphDedup,
                        sign = sign,
                        sourceType = sourceType,
                        pagenum = pagenum,
                        sort_type = sortType.toString()
                    )
                )
            },
            {
                // An anonymous TypeToken subclass keeps the full generic type, which Gson needs to
                // build AiCheckSearchAllRequest.
                val type: Type = object : TypeToken<AiCheckSearchAllRequest>() {

                }.getType()
                // The raw success value from customRequest is parsed by Gson, which throws
                // JsonSyntaxException if the JSON is malformed.
                val request: AiCheckSearchAllRequest = Gson().fromJson(it, type)
                aiCheckZhMoreData.postValue(request)
            },
            { code, message -> postError(code, message) }
        )
    }

}
