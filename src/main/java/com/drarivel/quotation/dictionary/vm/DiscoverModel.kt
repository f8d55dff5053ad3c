/*
 * Wraps calls on YDCaller.api so that the screen passes its inputs to a method and observes the
 * reply in a matching MutableLiveData field. Every method except the last hands launchYd a request
 * block and a success callback. Two of them also pass an onError that forwards the code and
 * message to postError. The methods share no state besides these fields, so they can be called in
 * any order and repeated, and each new reply replaces the previous value in its field. The
 * sentiment detail method runs its own coroutine and returns raw text through a callback instead
 * of a field.
 */
package com.drarivel.quotation.dictionary.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briralin.bislibrary.base.BaseViewModel
import com.drarivel.quotation.dictionary.entity.AiReportDetailBean
import com.drarivel.quotation.dictionary.entity.DateItem
import com.drarivel.quotation.dictionary.entity.FeedbackRequest
import com.drarivel.quotation.dictionary.entity.FeedbackResponse
import com.drarivel.quotation.dictionary.entity.HotWordsDetail
import com.drarivel.quotation.dictionary.entity.PublicSentimentDatesResponse
import com.drarivel.quotation.dictionary.entity.RecommendCard
import com.drarivel.quotation.dictionary.entity.RecommendHotBean
import com.drarivel.quotation.dictionary.entity.SelectedListResponse
import com.drarivel.quotation.dictionary.entity.ShareDataRequest
import com.drarivel.quotation.dictionary.entity.ShareDataResponse
import com.drarivel.quotation.dictionary.entity.SubscribeListBean
import com.drarivel.quotation.dictionary.entity.ThemeItem
import com.drarivel.quotation.dictionary.entity.WeatherResponse
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.net.launchYd
import kotlinx.coroutines.launch

/**
 * As a ViewModel, its fields outlive the screen, and an observer that attaches again receives the
 * last posted value.
 */
class DiscoverModel: BaseViewModel() {

    /**
     * Filled by getSelectedList. postValue may be called from any thread, and if several posts
     * arrive before the main thread runs, observers see only the last one.
     */
    val selectedInLiveData = MutableLiveData<SelectedListResponse>()

    val weatherLiveData = MutableLiveData<WeatherResponse>()

//    热词与 AI 简报
    val hotWordsLiveData = MutableLiveData<List<HotWordsDetail>>()
    /**
     * Holds only the dates returned by getAIBrief. The content of a single brief arrives
     * separately in aiBriefDetail.
     */
    val aiBriefLiveData = MutableLiveData<List<DateItem>>()

    /** 创建当日简报结果 */
    val aiBriefCreateData = MutableLiveData<String>()

    /** 简报详情 */
    val aiBriefDetail = MutableLiveData<AiReportDetailBean>()

//    获取分享数据
    val shareData = MutableLiveData<ShareDataResponse>()

    /** 通用反馈提交结果 */
    val aiSubmitFeedback = MutableLiveData<Any>()
//    用户订阅列表
    val aiUserSubscribeList = MutableLiveData<SubscribeListBean>()

//    所有订阅主题
    val allSubscribeThemes = MutableLiveData<List<ThemeItem>>()

//    提交订阅主题
    val askForSubscribe = MutableLiveData<Any>()

//   主题推荐卡片
    val askRecommendationCard = MutableLiveData<RecommendCard>()

//    热搜接口
    val hotTopicListLiveData = MutableLiveData<RecommendHotBean>()

    /** 舆情数据：日期列表 */
    val publicSentimentDatesLiveData = MutableLiveData<PublicSentimentDatesResponse>()

    /**
     * The coordinates go to getWeather unchanged, latitude first. No onError is passed, so this
     * method adds no error reporting of its own.
     */
    fun getLocationWeather(latitude: Double, longitude: Double){
        launchYd (
            block = {
                YDCaller.api.getWeather(latitude, longitude)
            },
            onSuccess = {
                weatherLiveData.postValue(it)
            }

        )
    }

    /**
     * The first argument to getSelectedList is fixed at 1. Only the page number and page size come
     * from the caller.
     */
    fun getSelectedList(pageNum: Int, pageSize:Int){
        launchYd(
            block = {
                val appId = "YOUR_APP_ID"
                val appSecret = "YOUR_APP_SECRET"
                YDCaller.api.getSelectedList(1, pageNum, pageSize)
            },
            onSuccess = {
                selectedInLiveData.postValue(it)
            }
        )
    }

    fun getHotWords(){
        launchYd(
            block = {
                YDCaller.api.getHotWords()
            },
            onSuccess = {
                hotWordsLiveData.postValue(it)
            }
        )
    }

//    获取 before 到 today 之间的 AI 简报日期
    fun getAIBrief(today: String, before: String){
        // The order is reversed here: before is sent first, then today, followed by the literal
        // "Android".
        launchYd(
            block = {
                YDCaller.api.getAIBrief(before, today, "Android")
            },
            onSuccess = {
                aiBriefLiveData.postValue(it)
            }
        )
    }

    /** 创建某天的简报 */
    fun getAIBriefCreate(day: String){
        // The returned string is posted unparsed into aiBriefCreateData.
        launchYd(
            block = {
                YDCaller.api.getAIBriefCreate(day, "Android")
            },
            onSuccess = {
                aiBriefCreateData.postValue(it)
            }
        )
    }

    /**
     * 获取某天的简报详情，失败时上报错误。
     */
    fun getAIBriefDetail(day: String){
        // Unlike most methods here, this one routes failures to postError with their code and
        // message.
        launchYd(
            block = {
                YDCaller.api.getAIBriefDetail(day, "Android")
            },
            onSuccess = {
                aiBriefDetail.postValue(it)
            },
            onError = { code, msg -> postError(code, msg) }
        )
    }

    /** 提交简报反馈评分 */
    fun aiSubmitFeedback(
        briefingCreateTime: String,
        docCount: Int,
        quantityEvaluation: Int,
        qualityEvaluation: Int
        ){
        // FeedbackRequest takes docCount first and the creation time second, which is not the
        // order of this method's parameters. Keep the positions matched if either side changes.
        launchYd(
            block = {
                val params = FeedbackRequest(
                    docCount,
                    briefingCreateTime,
                    quantityEvaluation,
                    qualityEvaluation
                )
                YDCaller.api.getAISubmitFeedback(params)
            },
            onSuccess = {
                aiSubmitFeedback.postValue(it)
            }
        )
    }

    /** 当前用户订阅列表 */
    fun getUserSubscribeList() {
        launchYd(
            block = {
                YDCaller.api.getUserSubscribeList("Android")
            },
            onSuccess = {
                aiUserSubscribeList.postValue(it)
            }
        )
    }

    /** 所有订阅主题 */
    fun getAllSubscribeThemes_2() {
        // The literal "c01" is passed as is. No caller input affects this request.
        launchYd(
            block = {
                YDCaller.api.getAllSubscribeThemes("c01")
            },
            onSuccess = {
                allSubscribeThemes.postValue(it)
            }
        )
    }

    /** 提交修改订阅列表 */
    fun getAskForSubscribe(time: String, themeList:List<ThemeItem>){
        // The request body is a plain map rather than a typed request, so its keys are not checked
        // against the service at compile time.
        launchYd(
            block = {

                val params = HashMap<String, Any>().apply {
                    this["channel"] = "Android"
                    this["scheduleTime"] = time
                    // The ThemeItem list is stored as given, with no ids extracted, so it is
                    // serialized as whatever ThemeItem contains.
                    this["topicIds"] = themeList
                }
                YDCaller.api.getAskForSubscribe(params)
            },
            onSuccess = {
                askForSubscribe.postValue(it)
            }
        )
    }

//    获取推荐卡片

    fun getRecommendationCard(page: String, platform: String, sessionId:String) {
        // All three strings pass through unchanged. The sessionId is neither created nor stored
        // here.
        launchYd(
            block = {
                YDCaller.api.getRecommendationCard(page, platform, sessionId)
            },
            onSuccess = {
                askRecommendationCard.postValue(it)
            }
        )
    }

    /** 热搜 */
    fun getHotTopicList(limit: Int, page: Int) {
        // limit comes before page, which is the reverse of getSelectedList's page-then-size order.
        launchYd(
            block = {
                YDCaller.api.getHotTopicList(limit, page)
            },
            onSuccess = {
                hotTopicListLiveData.postValue(it)
            }
        )
    }

    /** 更新用户兴趣 */
    fun updateUserInterests(interests:ArrayList<String>?) {
        // The reply is discarded because onSuccess does nothing and no field is updated.
        launchYd(
            block = {
                val params = HashMap<String, Any>().apply {
                    // With null interests the map stays empty, but updateUserInfo is still called.
                    // An empty list is sent under the key with no entries.
                    interests?.let {
                        this["interests"] = it
                    }
                }
                YDCaller.api.updateUserInfo(params)
            },
            onSuccess = {}
        )
    }



    /**
     * 获取分享内容，失败时上报错误。
     *
     * @param typeId  分享类型
     * @param generateImage  是否生成图片
     * @param detail  分享的业务数据
     * @param templateId  模板 id，可省略
     */
    fun getShareContent(
        typeId: String,
        generateImage: Boolean,
        detail: Any,
        templateId: Int? = null,
    ) {
        // ShareDataRequest takes templateId before detail, so a call that omits templateId sends
        // null in the third position.
        launchYd(
            block = {
                val params = ShareDataRequest(typeId, generateImage, templateId, detail)
                YDCaller.api.buildShareData(params)
            },
            onSuccess = {
                shareData.postValue(it)
            },
            onError = { code, msg -> postError(code, msg) }
        )
    }

    // ------------- 舆情 -------------

    /** 有舆情分析的日期列表 */
    fun getPublicSentimentDates() {
        // Observers of publicSentimentDatesLiveData receive the whole response object, not a list.
        launchYd(
            block = { YDCaller.api.getPublicSentimentDates() },
            onSuccess = { publicSentimentDatesLiveData.postValue(it) }
        )
    }

    /**
     * 按日期获取舆情详情的原始字符串，不经过 launchYd；出错时回调 null。
     */
    fun getPublicSentimentDetail(date: String, callback: (html: String?) -> Unit) {
        // viewModelScope cancels this coroutine when the ViewModel is cleared. It starts on the
        // main dispatcher, so callback is invoked from that coroutine's context.
        viewModelScope.launch {
            try {
                // Bypasses launchYd, so no shared success or error handling applies to this
                // request.
                val resp = YDCaller.api.getPublicSentimentDetail(date)
                // string() reads the whole body into memory as text before the callback runs.
                callback(resp.string())
            } catch (e: Exception) {
                // Any Exception ends up here, whether it comes from the request, from reading the
                // body, or from inside the callback.
                e.printStackTrace()
                // The caller learns of the failure through the same callback receiving null rather
                // than through a thrown error.
                callback(null)
            }
        }
    }
}
