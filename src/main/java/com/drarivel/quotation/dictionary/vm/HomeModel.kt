/*
 * Each loader sends one YDCaller.api request through launchYd and gives its result to one field
 * that screens observe; the loaders themselves return nothing. Failures go to onYdError, or to a
 * wrapper that first closes the loading dialog. Renaming and deleting sessions work differently:
 * each call returns a fresh LiveData built with liveData(Dispatchers.IO), which emits one Boolean.
 * submitSession decides that Boolean by parsing the raw session/submit string itself. Session
 * pages arrive on two separate fields, chosen per call, so the drawer knows whether to replace its
 * list or append to it.
 */
package com.drarivel.quotation.dictionary.vm

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.brilavo.otbox.ext.gson
import com.briralin.bislibrary.base.BaseViewModel
import com.briralin.library.ext.xlogd
import com.briralin.library.net.BaseClient
import com.drarivel.quotation.dictionary.constant.SearchOperationType
import com.drarivel.quotation.dictionary.entity.AICheckReq
import com.drarivel.quotation.dictionary.entity.AiCheckUnit
import com.drarivel.quotation.dictionary.entity.CheckContentItem
import com.drarivel.quotation.dictionary.entity.EveryOneTalkBean
import com.drarivel.quotation.dictionary.entity.HotWordsBean
import com.drarivel.quotation.dictionary.entity.SelectedListResponse
import com.drarivel.quotation.dictionary.entity.TopNewsResponse
import com.drarivel.quotation.dictionary.entity.WeatherResponse
import com.drarivel.quotation.dictionary.entity.qa.Session
import com.drarivel.quotation.dictionary.entity.qa.SessionSubmitRes
import com.drarivel.quotation.dictionary.ext.refreshToken
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.getCommonHttpHeaders
import com.drarivel.quotation.dictionary.net.launchYd
import com.drarivel.quotation.dictionary.net.refreshHttpHeaders
import com.drarivel.quotation.dictionary.utils.UserCache
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 首页、特殊模式、智能审校共用的 ViewModel：会话历史、天气、首页资讯卡片、大家都在聊、文稿审校。
 * Results are posted with postValue, so only the last of several quick posts reaches observers.
 */
class HomeModel : BaseViewModel() {

    /** 会话列表：刷新结果（替换）与加载更多结果（追加） */
    val refreshLiveData = MutableLiveData<List<Session>>()
    /**
     * Only getSessionList with isLoadMore true fills this field. A failed load-more posts an empty
     * list here, not into refreshLiveData.
     */
    val loadMoreLiveData = MutableLiveData<List<Session>>()

    /** 刷新 token 失败，页面需退出登录 */
    val refreshTokenErrorLiveData = MutableLiveData<Boolean>()

    /** 天气：首页、智能体、发现三个页面按生命周期收集，replay 让后来的收集者拿到最近一次结果 */
    val weatherLiveData = MutableSharedFlow<WeatherResponse>(replay = 1)

    /**
     * getHotWords wraps the raw response in HotWordsBean before posting it here.
     */
    val hotWordsLiveData = MutableLiveData<HotWordsBean>()
    val selectedInLiveData = MutableLiveData<SelectedListResponse>()
    /**
     * This feed and the next two are filled only by getTodayNews, already re-indexed to day 0.
     */
    val topNewsDomesticInLiveData = MutableLiveData<TopNewsResponse>()
    val topNewsGlobalInLiveData = MutableLiveData<TopNewsResponse>()
    val sportsNewsLiveData = MutableLiveData<TopNewsResponse>()
    val everyOneTalkLiveData = MutableLiveData<List<EveryOneTalkBean>>()

    /** 快速审校 / 深度审校结果 */
    val aiCheckUnitLiveData = MutableLiveData<List<AiCheckUnit>>()
    /**
     * Holds the content of the single deep-check response. aiCheckUnitLiveData instead gets the
     * units of all quick-check items merged into one list.
     */
    val aiLLMCheckLiveData = MutableLiveData<List<AiCheckUnit>>()

    /** session/submit 的原始返回：{"data":{sessionId, modifyTime}} */
    private data class SessionSubmitResult(val data: SessionSubmitRes?)

    /**
     * A body code "401" means the access token expired: refresh it once (same call as the home
     * screen's re-login event); if that fails the page is told to log out. Other codes are
     * reported as usual.
     */
    private fun onYdError(code: String, msg: String) {
        // postError gets only codes other than "401". A 401 shows no error message and starts a
        // token refresh instead. Each 401 starts its own refresh, so two failing calls refresh
        // twice.
        if (code != "401") return postError(code, msg)
        // refreshToken is a suspend call, so it runs in viewModelScope and stops if the model is
        // cleared.
        viewModelScope.launch {
            refreshToken({ res ->
                UserCache.refreshToken(res)
                // The new token is cached first. Only then are the common headers rebuilt and
                // installed on BaseClient for the requests that follow.
                refreshHttpHeaders()
                BaseClient.setCustomHeaders(getCommonHttpHeaders())
            }, {
                // Nothing here sets this back to false. LiveData keeps its last value, so an
                // observer that attaches later still receives true.
                refreshTokenErrorLiveData.postValue(true)
            })
        }
    }

    // ------------- 会话历史 -------------

    /**
     * @param type null 为全部会话（首页），1 为特殊模式会话
     * @param time 分页游标：刷新传当前时间，加载更多传最后一条的 createTime
     * @param isLoadMore false 结果替换列表，true 追加
     */
    fun getSessionList(type: Int?, time: String, isLoadMore: Boolean) {
        // The target is picked before the request is sent, so a success and an error for the same
        // call land in the same list.
        val target = if (isLoadMore) loadMoreLiveData else refreshLiveData
        // "type" goes into the map only when it is given, and pageSize is fixed at 20. For
        // example, a refresh on the home screen sends just endTime and pageSize.
        launchYd(
            block = {
                val map = HashMap<String, Any>()
                type?.let { map["type"] = it }
                map["endTime"] = time
                map["pageSize"] = 20
                YDCaller.api.getSessionList(map)
            },
            onSuccess = { target.postValue(it) },
            onError = { code, msg ->
                // An empty page still ends the drawer's refresh / load-more spinner.
                target.postValue(emptyList())
                onYdError(code, msg)
            }
        )
    }

    /**
     * Emits true only when submitSession finds data in the server's answer. Any failure emits
     * false instead of throwing.
     */
    fun renameSession(sessionId: String, title: String): LiveData<Boolean> =
        liveData(Dispatchers.IO) {
            val map = HashMap<String, Any>()
            map["sessionId"] = sessionId
            map["title"] = title
            map["operationType"] = SearchOperationType.update.name
            emit(submitSession(map))
        }

    /** Emits true only when every session was deleted. */
    fun deleteSession(sessionIds: List<String>): LiveData<Boolean> =
        liveData(Dispatchers.IO) {
            // An empty id list emits false, because nothing was deleted.
            var allDone = sessionIds.isNotEmpty()
            // Deletes run one after another, and a failure does not stop the rest. For ids a, b, c
            // where b fails, c is still sent and false is emitted.
            for (id in sessionIds) {
                val map = HashMap<String, Any>()
                map["sessionId"] = id
                map["operationType"] = SearchOperationType.delete.name
                if (!submitSession(map)) allDone = false
            }
            emit(allDone)
        }

    /**
     * Returns true only for a non-empty answer whose "data" parses to non-null. Network and parse
     * exceptions are logged and turned into false, so they never escape the liveData builders.
     */
    private suspend fun submitSession(map: HashMap<String, Any>): Boolean {
        return try {
            val submit = YDCaller.api.sessionSubmit(map)
            // A null or empty body counts as a failure without being parsed.
            if (TextUtils.isEmpty(submit)) return false
            // The TypeToken gives Gson the private wrapper type, so only the "data" object is
            // read.
            val result: SessionSubmitResult? = gson.fromJson(
                submit, object : TypeToken<SessionSubmitResult>() {}.type
            )
            result?.data != null
        } catch (e: Exception) {
            xlogd("sessionSubmit error ${e.message}")
            false
        }
    }

    // ------------- 天气 -------------

    fun getLocationWeather(latitude: Double, longitude: Double) {
        // emit suspends, so onSuccess runs in a coroutine. Replay 1 keeps only the newest weather
        // for collectors that arrive later.
        launchYd(
            block = { YDCaller.api.getWeather(latitude, longitude) },
            onSuccess = { weatherLiveData.emit(it) },
            onError = ::onYdError
        )
    }

    // ------------- 首页资讯卡片 -------------

    fun getHotWords() {
        // The hot-words list goes out as one wrapped object, so every observer gets the whole set
        // at once.
        launchYd(
            block = { YDCaller.api.getHotWords() },
            onSuccess = { hotWordsLiveData.postValue(HotWordsBean(it)) },
            onError = ::onYdError
        )
    }

    /**
     * The first request argument is always 1 here. Only the page number and page size come from
     * the caller.
     */
    fun getSelectedList(pageNum: Int, pageSize: Int) {
        launchYd(
            block = { YDCaller.api.getSelectedList(1, pageNum, pageSize) },
            onSuccess = { selectedInLiveData.postValue(it) },
            onError = ::onYdError
        )
    }

    /** 国内热点（当天） */
    fun getDomesticHotNews() = getTodayNews("domesticHot", topNewsDomesticInLiveData)

    /** 国际热点（当天） */
    fun getGlobalHotNews() = getTodayNews("internationalHot", topNewsGlobalInLiveData)

    /** 体育新闻（当天） */
    fun getSportsNews() = getTodayNews("sportsNews", sportsNewsLiveData)

    /**
     * Today's page of one top-news feed, as TopNewsModel's first page: empty start and end times,
     * day index 0 on the response and on every item (TopNewsActivity maps items to days by it).
     */
    private fun getTodayNews(configType: String, target: MutableLiveData<TopNewsResponse>) {
        // The three feeds share this method, and each posts to its own field. For example,
        // "domesticHot" fills only topNewsDomesticInLiveData, so feeds loading at the same time do
        // not overwrite each other.
        launchYd(
            block = { YDCaller.api.getTopNews(configType, "", "") },
            onSuccess = { response ->
                response.index = 0
                response.data?.forEach { it.position = 0 }
                target.postValue(response)
            },
            onError = ::onYdError
        )
    }

    // ------------- 大家都在聊 -------------

    fun getEveryOneTalk(columnId: Int, limit: Int) {
        // columnId and limit go to the server unchanged, and the list is posted as it comes back.
        launchYd(
            block = { YDCaller.api.getEveryOneTalk(columnId, limit) },
            onSuccess = { everyOneTalkLiveData.postValue(it) },
            onError = ::onYdError
        )
    }

    // ------------- 智能审校 -------------

    /** 快速审校：整段文本作为一个名为 content 的 CheckContentItem */
    fun aiCheck(text: String) {
        // AICheckReq only supplies the values, and the map sends its three fields. For example,
        // two returned items with 3 and 2 units post one list of 5 units.
        launchYd(
            block = {
                val req = AICheckReq(mutableListOf(CheckContentItem("content", text)), 1, "json")
                val map = HashMap<String, Any>()
                map["checkContentList"] = req.checkContentList
                map["level"] = req.level
                map["ret_method"] = req.ret_method
                YDCaller.api.aiReview(map)
            },
            onSuccess = { list -> aiCheckUnitLiveData.postValue(list.flatMap { it.content }) },
            onError = { code, msg ->
                // The screen shows its own loading dialog; closing it here keeps errors from
                // leaving it up.
                stopLoading()
                onYdError(code, msg)
            }
        )
    }

    /** 深度审校（大模型） */
    fun aiLLMCheck(text: String) {
        // The request body is just the text under "content". The response's content list is posted
        // unchanged.
        launchYd(
            block = {
                val map = HashMap<String, String>()
                map["content"] = text
                YDCaller.api.aiLLMReview(map)
            },
            onSuccess = { aiLLMCheckLiveData.postValue(it.content) },
            onError = { code, msg ->
                stopLoading()
                onYdError(code, msg)
            }
        )
    }
}
