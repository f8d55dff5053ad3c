/*
 * Connects the question-and-answer screen to its streaming repository and its REST calls.
 * Streaming start, callback registration and stop are each launched on the IO dispatcher in
 * viewModelScope, all against one repository instance. The record submit, long image, delete and
 * recommendation calls each return a new liveData builder, and every call builds a new LiveData.
 * The record list and personnel calls go through launchYd and post into the shared MutableLiveData
 * fields. The personnel paging shares the page counter, which getPersonnelList resets to 1 and
 * getPersonnelMoreList advances.
 */
package com.drarivel.quotation.dictionary.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.brilavo.otbox.ext.gson
import com.briralin.bislibrary.base.BaseViewModel
import com.briralin.library.ext.xloge
import com.briralin.library.ext.xlogd
import com.google.gson.reflect.TypeToken
import com.drarivel.quotation.dictionary.entity.LongImagResult
import com.drarivel.quotation.dictionary.entity.LongImageReq
import com.drarivel.quotation.dictionary.entity.LongImageRes
import com.drarivel.quotation.dictionary.entity.PersonnelResponse
import com.drarivel.quotation.dictionary.entity.QaMessage
import com.drarivel.quotation.dictionary.entity.SceneData
import com.drarivel.quotation.dictionary.entity.qa.AiRecordSubmit
import com.drarivel.quotation.dictionary.entity.qa.AiRecordSubmitRes
import com.drarivel.quotation.dictionary.entity.qa.AnsRecord
import com.drarivel.quotation.dictionary.listener.StreamAnswerCallback
import com.drarivel.quotation.dictionary.model.StreamAnswerRepository
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.YdApiResult
import com.drarivel.quotation.dictionary.net.launchYd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnswerModel : BaseViewModel() {
    /**
     * Every streaming start, callback registration and stop goes to this single instance.
     */
    private val streamRepository = StreamAnswerRepository()
    /**
     * Filled by getRecordList through postValue, which can be called from any thread.
     */
    val recordListLiveData = MutableLiveData<List<AnsRecord>>()
    val feedbackLiveData = MutableLiveData<Any>()

    /**
     * Passes the xyqa and enableThink flags to the repository unchanged; the overload below sends
     * repository ids instead.
     */
    fun aiSearch(
        sessionId: String,
        recordId: String,
        question: String,
        xyqa: Int,
        enableThink: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            streamRepository.startStreamRequest(sessionId, recordId, question, xyqa, enableThink)
        }
    }

    fun aiSearch(
        sessionId: String,
        recordId: String,
        repoIds: List<String>,
        question: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            streamRepository.startStreamRequest(sessionId, recordId, repoIds, question)
        }
    }

    /**
     * The result always emits exactly once: the recommended questions on success, or an empty list
     * when the response is unsuccessful or any exception is thrown.
     */
    fun recomment(ask: String, asn: String) = liveData<List<String>>(Dispatchers.IO) {
        try {
            // The question goes under "question" and the answer text under "content".
            var map = HashMap<String, String>()
            map["question"] = ask
            map["content"] = asn
            val submit = YDCaller.api.recommendQa(map)
            if (submit.isSuccessful) {
                emit(submit.data.questions)
            } else {
                emit(emptyList())
            }
        } catch (e: Exception) {
            emit(emptyList())
        }
    }

    /**
     * Registration is queued on IO in the same way as the start and stop calls.
     */
    fun setCallback(callback: StreamAnswerCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            streamRepository.setCallback(callback)
        }
    }

    /**
     * 停止当前回答（供ViewModel或外部调用）
     */
    fun stopCurrentAnswer() {
        viewModelScope.launch(Dispatchers.IO) {
            streamRepository.stopCurrentRequest()
        }
    }


    /**
     * ViewModel 清理时停止当前请求
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.launch(Dispatchers.IO) {
            streamRepository.stopCurrentRequest()
        }
    }


    /**
     * For a new session, sessionId and recordId keep their "" defaults and are left out of the
     * map. The ask, ans, extAsk and extAns keys are always sent, even when they are empty strings.
     */
    fun aiRecordSubmit(
        sessionType: Int,
        operationType: String,
        type: Int,
        sessionId: String = "", recordId: String = "",
        ask: String = "", ans: String = "", extAsk: String = "", extAns: String = ""
    ) = liveData<AiRecordSubmit>(Dispatchers.IO) {
        try {
            // A LinkedHashMap keeps the keys in the order they are inserted.
            var map = LinkedHashMap<String, Any>()
            map["sessionType"] = sessionType
            map["operationType"] = operationType
            map["type"] = type
            if (!TextUtils.isEmpty(sessionId)) {
                map["sessionId"] = sessionId
            }
            if (!TextUtils.isEmpty(recordId)) {
                map["recordId"] = recordId
            }
            map["ask"] = ask
            map["ans"] = ans
            map["extAsk"] = extAsk
            map["extAns"] = extAns
            // The response arrives as text and is parsed here rather than by the network layer.
            val submit = YDCaller.api.aiRecordSubmit(map)
            // 空串或解析失败时结果为 null
            val result: AiRecordSubmitRes? = if (TextUtils.isEmpty(submit)) {
                null
            } else {
                try {
                    gson.fromJson<AiRecordSubmitRes>(
                        submit,
                        object : TypeToken<AiRecordSubmitRes>() {}.type
                    )
                } catch (e: Exception) {
                    xlogd("fromjson: json is error ${e.message}")
                    null
                }
            }
            // Emit only when the response parsed and carries data; otherwise the LiveData emits
            // nothing and observers are never called, as on any exception.
            if (result?.data == null) return@liveData
            emit(result.data!!)
        } catch (e: Exception) {
        }
    }

    /**
     * Wraps the messages in a SceneData under the "qaDialog" scene, and passes isBuildImg
     * unchanged.
     */
    fun buildLongImage(
        isBuildImg: Boolean,
        messages: List<QaMessage>
    ) = liveData<LongImageRes>(Dispatchers.IO) {
        try {
            val data = SceneData(messages)
            val longImageReq = LongImageReq("qaDialog", isBuildImg, data)
            val submit = YDCaller.api.buildLongImage(longImageReq)
            // 空串或解析失败时结果为 null
            val result: LongImagResult? = if (TextUtils.isEmpty(submit)) {
                null
            } else {
                try {
                    gson.fromJson<LongImagResult>(
                        submit,
                        object : TypeToken<LongImagResult>() {}.type
                    )
                } catch (e: Exception) {
                    xlogd("fromjson: json is error ${e.message}")
                    null
                }
            }
            // Only an integer code of 200 emits. A code of 500, a blank body or malformed JSON
            // returns without emitting.
            if (result == null || result.code != 200) {
                return@liveData
            }
            emit(result.data)
        } catch (e: Exception) {
            // Unlike aiRecordSubmit, a failure here is logged as an error instead of being dropped
            // silently.
            xloge("Exception ${e.message}")
        }
    }

    /**
     * Sends the ids in a single request with operationType "delete". It parses the reply with the
     * same AiRecordSubmitRes steps as aiRecordSubmit.
     */
    fun deleteRecords(sessionId: String, recordIds: List<String>) =
        liveData<AiRecordSubmit>(Dispatchers.IO) {
            try {
            val map = HashMap<String, Any>()
            map["recordIds"] = recordIds
            map["sessionId"] = sessionId
            map["operationType"] = "delete"
            val submit = YDCaller.api.deleteRecords(map)
            // 空串或解析失败时结果为 null
            val result: AiRecordSubmitRes? = if (TextUtils.isEmpty(submit)) {
                null
            } else {
                try {
                    gson.fromJson<AiRecordSubmitRes>(
                        submit,
                        object : TypeToken<AiRecordSubmitRes>() {}.type
                    )
                } catch (e: Exception) {
                    xlogd("fromjson: json is error ${e.message}")
                    null
                }
            }
            // A network exception is caught below and produces no emission.
            result?.data?.let {
                emit(it)
            }
            } catch (e: Exception) {
                xloge("Exception ${e.message}")
            }
        }

    /**
     * Empty likeMessage or customLikeMessage values are left out of the map, while recordId and
     * like are always sent.
     */
    fun feedback(
        recordId: String,
        like: Int,
        likeMessage: String,
        customLikeMessage: String,
        success: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                var map = HashMap<String, Any>()
                map["recordId"] = recordId
                map["like"] = like
                if (!TextUtils.isEmpty(likeMessage)) {
                    map["likeMessage"] = likeMessage
                }
                if (!TextUtils.isEmpty(customLikeMessage)) {
                    map["customLikeMessage"] = customLikeMessage
                }
                val result = YDCaller.api.feedback(map)
                withContext(Dispatchers.Main) {
                    // Here the code is compared as the string "200", whereas buildLongImage
                    // compares an integer.
                    if (result.code == "200") {
                        // Any other code invokes nothing, and exceptions are only logged, so the
                        // caller hears back only on success.
                        success()
                    }
                }
            } catch (e: Exception) {
                xloge("Exception ${e.message}")
            }
        }
    }

    fun getRecordList(sessionId: String, endTime: String) {
        launchYd({
            // An empty sessionId makes no API call. It hands launchYd a locally built result with
            // code "2001" and an empty list.
            if (TextUtils.isEmpty(sessionId)) {
                YdApiResult("2001", "sessionId 不能为空", ArrayList())
            } else {
                val map = HashMap<String, Any>()
                map["sessionId"] = sessionId
                map["endTime"] = endTime
                // Each request asks for a fixed 20 records, together with the given endTime.
                map["pageSize"] = 20
                YDCaller.api.getRecordList(map)
            }
        }, {
            recordListLiveData.postValue(it)
        }, { code, msg ->
        })
    }

    /**
     * Holds the number of the last personnel page loaded; both personnel requests use pageSize.
     */
    var page = 1
    var pageSize = 10
    var pageMoreSize = 20
    val personelLiveData = MutableLiveData<PersonnelResponse>()
    fun getPersonnelList() {
        launchYd({
            // Resetting page inside the request block means a fresh load always restarts paging
            // from the first page.
            page = 1
            YDCaller.api.getPersonnelList(page, pageSize)
        }, {
            personelLiveData.postValue(it)
        }, loading = true)
    }

    val personelMoreLiveData = MutableLiveData<Int>()
    /**
     * For example, after getPersonnelList sets page to 1, this requests page 2. On success page
     * becomes 2, and the new entries are appended to the list already held by personelLiveData.
     */
    fun getPersonnelMoreList(adapterPosition: Int) {
        launchYd({
            // The page number advances only after the request succeeds. Every page is fetched
            // with pageSize.
            YDCaller.api.getPersonnelList(page + 1, pageSize)
        }, {
            page++
            personelLiveData.value?.list?.addAll(it.list)
            // Only the adapter position is posted; personelLiveData keeps the same object, and its
            // list is changed in place.
            personelMoreLiveData.postValue(adapterPosition)
        }, loading = true)
    }

    /**
     * Sends one save request per repoId, all carrying the same name, data and the "qaDialog" type,
     * and runs them concurrently.
     */
    fun saveToKnowledge(
        repoIds: List<String>,
        name: String,
        data: String,
        callBack: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // coroutineScope waits for every async. If one throws, the others are cancelled,
                // the exception reaches the catch below and callBack never runs.
                coroutineScope {
                val jobs = repoIds.map { repoId ->
                    async {
                        val map = HashMap<String, Any>()
                        map["repoId"] = repoId
                        map["type"] = "qaDialog"
                        map["name"] = name
                        map["data"] = data
                        YDCaller.api.saveToKnowledge(map)
                    }
                }
                // With an empty repoIds list, awaitAll returns at once and callBack still runs.
                jobs.awaitAll()
                }
                // The callback runs on the main thread once every request has finished without an
                // exception; the response bodies are not checked.
                withContext(Dispatchers.Main) {
                    callBack()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
