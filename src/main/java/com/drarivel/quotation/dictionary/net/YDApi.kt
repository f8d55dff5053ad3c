/*
 * Declares the coroutine-based Retrofit service for the app's backend: login and device
 * registration, user info, subscriptions and AI briefings, Q&A history, OCR, knowledge-base
 * repositories and their files, mind maps, AI checking, public-sentiment data and sharing.
 * Retrofit builds an implementation of the interface, and each suspend method becomes one HTTP
 * call. Most methods return a YdApiResult wrapper around a typed payload, but a few return a raw
 * String, ResponseBody, OcrResponse or Response<String>, and callers must handle those themselves.
 * Request bodies are either HashMaps or typed request classes, and the converter configured on the
 * Retrofit instance serializes them. The interface holds no state and requires no particular order
 * of calls.
 */
package com.drarivel.quotation.dictionary.net

import com.google.gson.JsonObject
import com.drarivel.quotation.dictionary.entity.AiCheckParseResponse
import com.drarivel.quotation.dictionary.entity.AiCheckSearchRequest
import com.drarivel.quotation.dictionary.entity.AiCheckZhRequest
import com.drarivel.quotation.dictionary.entity.AiCheckZhResponse
import com.drarivel.quotation.dictionary.entity.AiData
import com.drarivel.quotation.dictionary.entity.AiLLMData
import com.drarivel.quotation.dictionary.entity.AiReportDetailBean
import com.drarivel.quotation.dictionary.entity.BatchDeleteRequest
import com.drarivel.quotation.dictionary.entity.CheckToken
import com.drarivel.quotation.dictionary.entity.CodeRes
import com.drarivel.quotation.dictionary.entity.DateItem
import com.drarivel.quotation.dictionary.entity.EntriesFieldsGet
import com.drarivel.quotation.dictionary.entity.EveryOneTalkBean
import com.drarivel.quotation.dictionary.entity.FeedbackRequest
import com.drarivel.quotation.dictionary.entity.FeedbackResponse
import com.drarivel.quotation.dictionary.entity.HotWordsDetail
import com.drarivel.quotation.dictionary.entity.IdentityItemBean
import com.drarivel.quotation.dictionary.entity.ImportWebPagesRequest
import com.drarivel.quotation.dictionary.entity.KnowLedgeFile
import com.drarivel.quotation.dictionary.entity.KnowLedgeFileUpload
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.entity.KnowledgeData
import com.drarivel.quotation.dictionary.entity.KnowledgeDownloadData
import com.drarivel.quotation.dictionary.entity.KnowledgeMemberData
import com.drarivel.quotation.dictionary.entity.KnowledgeMemberData2
import com.drarivel.quotation.dictionary.entity.LoginRes
import com.drarivel.quotation.dictionary.entity.LongImageReq
import com.drarivel.quotation.dictionary.entity.MindMapEntity
import com.drarivel.quotation.dictionary.entity.MindMapTrees
import com.drarivel.quotation.dictionary.entity.OSSInitInfo
import com.drarivel.quotation.dictionary.entity.OcrResponse
import com.drarivel.quotation.dictionary.entity.PersonnelResponse
import com.drarivel.quotation.dictionary.entity.PublicSentimentDatesResponse
import com.drarivel.quotation.dictionary.entity.RecommendCard
import com.drarivel.quotation.dictionary.entity.RecommendHotBean
import com.drarivel.quotation.dictionary.entity.RefreshTokenRes
import com.drarivel.quotation.dictionary.entity.SelectedListResponse
import com.drarivel.quotation.dictionary.entity.ShareDataRequest
import com.drarivel.quotation.dictionary.entity.ShareDataResponse
import com.drarivel.quotation.dictionary.entity.SubscribeListBean
import com.drarivel.quotation.dictionary.entity.ThemeItem
import com.drarivel.quotation.dictionary.entity.TopNewsResponse
import com.drarivel.quotation.dictionary.entity.UserInfoBean
import com.drarivel.quotation.dictionary.entity.UserInfoReviewStatusBean
import com.drarivel.quotation.dictionary.entity.WeatherResponse
import com.drarivel.quotation.dictionary.entity.qa.AnsRecord
import com.drarivel.quotation.dictionary.entity.qa.RecommendQaRes
import com.drarivel.quotation.dictionary.entity.qa.Session

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API
 */
interface YDApi {

    //发送手机验证码
    @POST("api/v1/user/m_code")
    suspend fun getTelCode(@Body map: HashMap<String, String>): YdApiResult<CodeRes>

    //手机号验证码登陆 api/v1/user/m_login
    @POST("api/v1/user/m_login")
    suspend fun codeLogin(@Body map: HashMap<String, String>): YdApiResult<LoginRes>


    //一键登录手机登录
    @POST("/api/v1/user/one_click")
    suspend fun checkSimLoginToken(@Body map: HashMap<String, String>): YdApiResult<LoginRes>

    //设备注册
    @POST("/api/v1/device/register")
    suspend fun deviceRegister(@Body map: HashMap<String, String>): YdApiResult<CodeRes>

    //设备注销
    @POST("/api/v1/device/logout")
    suspend fun deviceLogout(@Body map: HashMap<String, String>): YdApiResult<CodeRes>

    //用户注销验证码
    @GET("/api/v1/user/cancel_code")
    suspend fun getDeleteCode(): YdApiResult<JsonObject>

    //用户信息接口
    @GET("/api/v1/user/user_info")
    suspend fun getUserInfo(): YdApiResult<UserInfoBean>


    //更新用户信息
    @POST("/api/v1/user/update/userInfo")
    suspend fun updateUserInfo(@Body jsonMap: HashMap<String, Any>): YdApiResult<String>

    //获取热点主题列表
    @GET("api/v1/news/hot-topic/getTopicList")
    suspend fun getHotTopicList(
        @Query("limit") limit: Int, @Query("page") page: Int
    ): YdApiResult<RecommendHotBean>

    //添加订阅
    @POST("api/v1/subscribe/editSubscription")
    suspend fun getAskForSubscribe(@Body jsonMap: HashMap<String, Any>): YdApiResult<Any>

    //获取用户订阅列表
    @GET("api/v1/subscribe/list")
    suspend fun getUserSubscribeList(@Query("channel") channel: String): YdApiResult<SubscribeListBean>

    //检测token
    @GET("api/v1/user/check")
    suspend fun checkToken(): YdApiResult<CheckToken>

    //刷新token
    @POST("api/v1/user/refresh")
    suspend fun refreshToken(@Body map: HashMap<String, String>): YdApiResult<RefreshTokenRes>

    //退出登录
    @GET("api/v1/user/u_logout")
    suspend fun logout(): YdApiResult<Any>

    //    GET api/v1/subscribe/topicList
    @GET("api/v1/subscribe/topicList")
    suspend fun getAllSubscribeThemes(@Query("topicId") topicId: String): YdApiResult<List<ThemeItem>>

    //    GET /api/ext/v1/weather
    @GET("/api/ext/v1/weather")
    suspend fun getWeather(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): YdApiResult<WeatherResponse>

    //    GET /api/v1/news/latest-hotwords
    @GET("api/v1/news/latest-hotwords")
    suspend fun getHotWords(): YdApiResult<List<HotWordsDetail>>

    //    用户登录成功之后查询用户认证信息
    @GET("api/v1/user/audit_status")
    suspend fun getInfoReviewStatus(): YdApiResult<UserInfoReviewStatusBean>


    //    GET api/v1/pns/articles/query/yd
    @GET("api/v1/pns/articles/query/yd")
    suspend fun getSelectedList(
        @Query("sortType") sortType: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): YdApiResult<SelectedListResponse>


    //    GET api/v1/rec-card/list
    @GET("api/v1/rec-card/list")
    suspend fun getRecommendationCard(
        @Query("page") page: String,
        @Query("platform") platform: String,
        @Query("sessionId") sessionId: String
    ): YdApiResult<RecommendCard>

    /**
     * 人物动向
     */
    @GET("api/v1/knowledge/personnel-dynamics/list")
    suspend fun getPersonnelList(
        @Query("pageNum") page: Int,
        @Query("pageSize") size: Int
    ): YdApiResult<PersonnelResponse>

    //    GET api/v1/subscribe/reportCreate
    @GET("api/v1/subscribe/reportCreate")
    suspend fun getAIBriefCreate(
        @Query("reportDateTime") reportDateTime: String,
        @Query("channel") channel: String
    ): YdApiResult<String>

    //    GET api/v1/subscribe/reportStatus
    @GET("api/v1/subscribe/reportStatus")
    suspend fun getAIBrief(
        @Query("startReportDateTime") startReportDateTime: String,
        @Query("endReportDateTime") endReportDateTime: String,
        @Query("channel") channel: String
    ): YdApiResult<List<DateItem>>


    //    获取简报详细信息
    @GET("api/v1/subscribe/reportDetail")
    suspend fun getAIBriefDetail(
        @Query("reportDateTime") reportDateTime: String,
        @Query("channel") channel: String
    ): YdApiResult<AiReportDetailBean>

    //    添加简报反馈信息
    @POST("api/v1/knowledge/pc/ai-briefing/feedback")
    suspend fun getAISubmitFeedback(
        @Body body: FeedbackRequest
    ): YdApiResult<FeedbackResponse>

    //    获取OSS token
    @POST("api/v1/knowledge/upload/sts-token")
    suspend fun getOssTokenInfo(@Body jsonMAp: HashMap<String, Any>): YdApiResult<OSSInitInfo>

    @GET("api/v1/hotinfo_rec/top-news")
    suspend fun getTopNews(
        @Query("configType") configType: String,
        @Query("starttime") starttime: String = "",
        @Query("endtime") endtime: String = ""
    ): YdApiResult<TopNewsResponse>


    /**
     * 问答相关接口
     */
    @POST("api/v1/ai_search/more_q")
    suspend fun recommendQa(@Body map: HashMap<String, String>): YdApiResult<RecommendQaRes>

    //创建会话
    @POST("api/v1/history/session/submit")
    suspend fun sessionSubmit(@Body map: HashMap<String, Any>): String

    //创建记录
    @POST("/api/v1/history/submit")
    suspend fun aiRecordSubmit(@Body map: HashMap<String, Any>): String

    //清空会话
    @POST("api/v1/history/record/submit")
    suspend fun deleteRecords(@Body map: HashMap<String, Any>): String

    //获取历史记录列表
    @POST("api/v1/history/record/list")
    suspend fun getRecordList(@Body map: HashMap<String, Any>): YdApiResult<List<AnsRecord>>

    //获取session列表
    @POST("api/v1/history/session/list")
    suspend fun getSessionList(@Body jsonMap: HashMap<String, Any>): YdApiResult<List<Session>>

    //赞踩
    @POST("api/v1/history/record/like")
    suspend fun feedback(@Body map: HashMap<String, Any>): YdApiResult<Any>

    //图片文字识别
    @Multipart
    @POST("api/ext/v2/ocr")
    suspend fun recognizeImage(
        @Part file: MultipartBody.Part,
        @Part pdfPageNumber: MultipartBody.Part? = null,
        @Part itemNames: MultipartBody.Part? = null,
        @Part itemNamesShowMode: MultipartBody.Part? = null,
        @Part returnFullText: MultipartBody.Part? = null,
        @Part configId: MultipartBody.Part? = null,
        @Part enableCoord: MultipartBody.Part? = null,
        @Part outputParentKey: MultipartBody.Part? = null,
        @Part outputLanguage: MultipartBody.Part? = null,
    ): OcrResponse

    /**
     * 用户身份组
     */
    @GET("api/v1/user/groups")
    suspend fun getGroups(): YdApiResult<List<IdentityItemBean>>

    /**
     * Choosing a group returns the same LoginRes type as the login calls, so a caller can treat
     * the result as a fresh login response. The path starts with "/", so Retrofit resolves it
     * against the host root and discards any path segment in the base URL. Paths without the slash
     * are resolved relative to the base URL instead.
     */
    @POST("/api/v1/user/choose_group")
    suspend fun chooseGroup(@Body jsonMap: HashMap<String, String>): YdApiResult<LoginRes>

    /**
     * Both query values are non-null Ints, so each request carries columnId and limit, and nothing
     * here caps or checks their range.
     */
    @GET("api/v1/rec_qa/questions")
    suspend fun getEveryOneTalk(
        @Query("columnId") columnId: Int,
        @Query("limit") limit: Int
    ): YdApiResult<List<EveryOneTalkBean>>

    /**
     * 获取知识库列表
     */
    @GET("api/v1/knowledge/pc/repositories")
    suspend fun apiRepositories(
        @Query("current") current: Int, @Query("size") size: Int,
        @Query("type") type: Int? = null,
        @Query("keyword") keyword: String? = null
    ): YdApiResult<KnowledgeData>

    @PUT("api/v1/knowledge/pc/repositories/{repoId}")
    suspend fun apiSetRepositories(
        @Path("repoId") repoId: String, @Body map: HashMap<String, Any>
    ): YdApiResult<Any>

    /**
     * Same shape as apiSetRepositories but with the permissions sub-resource. Only the URL
     * separates the two calls, so passing the wrong map to the wrong method still compiles.
     */
    @PUT("api/v1/knowledge/pc/repositories/{repoId}/permissions")
    suspend fun apiSetRepositoriesPermissions(
        @Path("repoId") repoId: String, @Body map: HashMap<String, Any>
    ): YdApiResult<Any>

    /**
     * Targets the org-permission sub-resource of a repository. As with the other PUT calls here,
     * the map contents are not checked on the client, and any key set is sent as given.
     */
    @PUT("api/v1/knowledge/pc/repositories/{repoId}/org-permission")
    suspend fun apiSetRepositoriesOrgDisable(
        @Path("repoId") repoId: String, @Body map: HashMap<String, Any>
    ): YdApiResult<Any>

    @DELETE("api/v1/knowledge/pc/repositories/{repoId}")
    suspend fun apiDeleteRepositories(
        @Path("repoId") repoId: String,
    ): YdApiResult<Any>


    /**
     * current and size are nullable with defaults 1 and 100. Omitting them sends
     * current=1&size=100, while passing null explicitly drops that parameter from the query
     * string. A null keyword is dropped the same way, so a search filter is only sent when a
     * string is given.
     */
    @GET("api/v1/knowledge/pc/repositories/organization/users")
    suspend fun apiGetRepositoriesUsers(
        @Query("current") current: Int? = 1, @Query("size") size: Int? = 100,
        @Query("keyword") keyword: String? = null
    ): YdApiResult<KnowledgeMemberData2>

    /**
     * Fetches a single repository, sharing its path with the PUT and DELETE calls above. Only the
     * HTTP method decides whether this reads, updates or removes the repository.
     */
    @GET("api/v1/knowledge/pc/repositories/{repoId}")
    suspend fun apiGetRepositories(
        @Path("repoId") repoId: String
    ): YdApiResult<KnowledgeBean>

    /**
     * Lists members that have access to a repository. Paging here uses pageNo and pageSize, not
     * current and size as in apiGetRepositoriesUsers, and the path has no "pc" segment. Null
     * paging or userName values are left out of the query.
     */
    @GET("api/v1/knowledge/repositories/{repoId}/users/auth-list")
    suspend fun apiGetRepositoriesUsersAuthList(@Path("repoId") repoId: String, @Query("pageNo") pageNo: Int? = 1, @Query("pageSize") pageSize: Int? = 100, @Query("userName") userName: String? = null): YdApiResult<KnowledgeMemberData>

    /**
     * Mirror of the auth-list call for members without access. It takes the same parameters and
     * returns the same KnowledgeMemberData type, so the path segment is the only thing that tells
     * the two lists apart.
     */
    @GET("api/v1/knowledge/repositories/{repoId}/users/unauth-list")
    suspend fun apiGetRepositoriesUsersUnAuthList(@Path("repoId") repoId: String, @Query("pageNo") pageNo: Int? = 1, @Query("pageSize") pageSize: Int? = 100, @Query("userName") userName: String? = null): YdApiResult<KnowledgeMemberData>

    /**
     * 知识库文件列表
     */
    @GET("api/v1/knowledge/pc/repositories/{repoId}/items")
    suspend fun loadFilesByKnowledgeRepoId(
        @Path("repoId") repoId: String,
        @Query("parentId") parentId: String? = null
    ): YdApiResult<KnowLedgeFile>

    /**
     * Unlike loadFilesByKnowledgeRepoId, where parentId is an optional query value, here parentId
     * is a required path segment, so a target folder id must always be supplied. The body is the
     * whole list, sent as a single array in one request.
     */
    @POST("api/v1/knowledge/pc/repositories/{repoId}/{parentId}/files")
    suspend fun apiCreateFilesByKnowledgeRepoId(
        @Path("repoId") repoId: String,
        @Path("parentId") parentId: String,
        @Body ossUrlList: List<KnowLedgeFileUpload>
    ): YdApiResult<Any>

    /**
     * Shares its path with the repository-listing GET. Using POST turns the call into a create,
     * with the new repository's fields taken from the map.
     */
    @POST("api/v1/knowledge/pc/repositories")
    suspend fun apiCreateRepositories(
        @Body map: HashMap<String, Any>
    ): YdApiResult<Any>

    /**
     * Imports web pages into the folder given by parentId, using a typed ImportWebPagesRequest
     * instead of a map. Its path follows the same {repoId}/{parentId} layout as the file-creation
     * call.
     */
    @POST("api/v1/knowledge/pc/repositories/{repoId}/{parentId}/webpages/import")
    suspend fun apiCreateLinksByKnowledgeRepoId(
        @Path("repoId") repoId: String,
        @Path("parentId") parentId: String,
        @Body request: ImportWebPagesRequest
    ): YdApiResult<Any>

    /**
     * No parent id appears in this path, unlike the file and web-page imports, so any parent for
     * the new folder has to travel inside the map.
     */
    @POST("api/v1/knowledge/pc/repositories/{repoId}/folder")
    suspend fun apiCreateFolderByKnowledgeRepoId(
        @Path("repoId") repoId: String,
        @Body map: HashMap<String, Any>
    ): YdApiResult<Any>

    /**
     * Returns a parsed KnowledgeDownloadData inside YdApiResult rather than a ResponseBody, so
     * this call fetches a description of the download and does not stream the file bytes itself.
     */
    @GET("api/v1/knowledge/pc/items/{itemId}/download")
    suspend fun apiGetKnowledgeDownloadData(
        @Path("itemId") itemId: String
    ): YdApiResult<KnowledgeDownloadData>

    // DELETE 请求带请求体
    @HTTP(method = "DELETE", path = "api/v1/knowledge/pc/items/{repoId}/batch_delete", hasBody = true)
    suspend fun apiDeleteFileItems(
        @Path("repoId") repoId: String, @Body request: BatchDeleteRequest
    ): YdApiResult<Any>

    /**
     * The path carries only the repository id. Which item gets renamed, and its new name, must
     * both come from the map.
     */
    @PUT("api/v1/knowledge/pc/items/{repoId}/rename")
    suspend fun apiRenameFileItems(
        @Path("repoId") repoId: String, @Body map: HashMap<String, Any>
    ): YdApiResult<Any>

    /**
     * The map values are typed Any, while aiLLMReview accepts only String values. That lets this
     * call send numbers or nested structures, which the converter serializes as they are.
     */
    @POST("api/v1/agents/ai_check/jz")
    suspend fun aiReview(@Body jsonMap: HashMap<String, Any>): YdApiResult<List<AiData>>

    //金智大模型
    @POST("api/v1/agents/ai_check/jz_llm")
    suspend fun aiLLMReview(
        @Body jsonMap: HashMap<String, String>,
    ): YdApiResult<AiLLMData>

    //选题思维导图
    @POST("api/v1/mindmap/trees/get")
    suspend fun apiTreesSubtreeGet(@Body map: HashMap<String, Any>): YdApiResult<MindMapTrees>

    //思维导图子节点查询
    @POST("api/v1/mindmap/nodes/children/query")
    suspend fun apiMindMapQuery(@Body map: HashMap<String, Any>): YdApiResult<MindMapEntity>

    //AI校验条目详情查询
    @POST("api/v1/mindmap/entries/fields/get")
    suspend fun apiEntriesFieldsGet(@Body map: HashMap<String, Any>): YdApiResult<EntriesFieldsGet>


    /**
     * 获取公共舆情日期列表
     */
    @GET("api/v1/por/dates")
    suspend fun getPublicSentimentDates(): YdApiResult<PublicSentimentDatesResponse>

    /**
     * 获取公共舆情详情
     */
    @GET("api/v1/por/query")
    suspend fun getPublicSentimentDetail(@Query("date") date: String): ResponseBody

    //用户反馈
    @POST("/api/v1/knowledge/pc/user-feedback")
    suspend fun submitFeedBack(@Body jsonMap: HashMap<String, Any>): YdApiResult<JsonObject>

    /**
     * Posts to the same share-image path as buildShareData, but takes a LongImageReq and returns
     * the raw body as a String without the YdApiResult wrapper. Any parsing of that body is left
     * to the caller.
     */
    @POST("api/v1/knowledge/share/share-image")
    suspend fun buildLongImage(@Body req: LongImageReq): String

    /**
     * Same endpoint as buildLongImage, but with a ShareDataRequest body and a response parsed into
     * YdApiResult<ShareDataResponse>. The request type chosen determines which of the two result
     * shapes the caller gets.
     */
    @POST("api/v1/knowledge/share/share-image")
    suspend fun buildShareData(@Body req: ShareDataRequest): YdApiResult<ShareDataResponse>

    /**
     * This path has no "agents" segment, unlike aiReview and aiLLMReview, so the AI-check calls
     * here and below go to a different route prefix.
     */
    @POST("api/v1/ai_check/zh")
    suspend fun aiCheckZh(@Body body: AiCheckZhRequest): YdApiResult<List<AiCheckZhResponse>>

    /**
     * Returning Response<String> means an HTTP error status does not throw inside the coroutine.
     * The caller must check isSuccessful, where body() is null on failure and errorBody() holds
     * the content. The YdApiResult methods instead throw HttpException on a non-2xx status.
     */
    @POST("api/v1/ai_check/search")
    suspend fun aiCheckSearch(@Body body: AiCheckSearchRequest): Response<String>

    /**
     * Takes a String-only map and returns a parsed AiCheckParseResponse. It belongs to the same
     * ai_check route family as aiCheckZh and aiCheckSearch.
     */
    @POST("api/v1/ai_check/parse")
    suspend fun aiCheckParse(@Body map: HashMap<String, String>): YdApiResult<AiCheckParseResponse>

    /**
     * 加入知识库
     */
    @POST("api/v1/knowledge/to-knowledge")
    suspend fun saveToKnowledge(@Body jsonMap: HashMap<String, Any>): YdApiResult<Any>

}
