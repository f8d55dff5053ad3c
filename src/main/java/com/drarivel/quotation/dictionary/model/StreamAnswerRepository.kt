/*
 * Sends a question to one of two streaming endpoints and turns the server's line-based event
 * stream into StreamAnswerState updates for a single StreamAnswerCallback, posted to the Android
 * main thread. Each start method stops any earlier run, takes a new generation number, runs a
 * blocking OkHttp POST on the calling thread and reads the body line by line while isActive stays
 * true. isActive, requestGeneration, currentCall and currentSource are shared by both start
 * methods and by stopCurrentRequest, which may run on another thread to cancel the call. The
 * generation number lets only the newest run clear that shared state in its finally. Call
 * setCallback before starting, since each update reads the callback only when its posted block
 * runs.
 */
package com.drarivel.quotation.dictionary.model

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.brilavo.otbox.ext.gson
import com.briralin.library.ext.xloge
import com.briralin.library.net.queryStream
import com.briralin.library.net.urlYD
import com.google.gson.JsonObject
import com.drarivel.quotation.dictionary.entity.qa.AiDoc
import com.drarivel.quotation.dictionary.entity.qa.AskReq
import com.drarivel.quotation.dictionary.entity.qa.StreamAnswerState
import com.drarivel.quotation.dictionary.listener.StreamAnswerCallback
import com.drarivel.quotation.dictionary.utils.UserCache
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Call
import okio.BufferedSource
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 流式问答请求：基于 OkHttp 同步读取服务端事件流，并在主线程回调状态
 */
class StreamAnswerRepository {

    /**
     * Read inside each posted block at the moment it runs on the main thread, not when it is
     * posted, so replacing or clearing it with setCallback also affects states already queued.
     */
    private var callback: StreamAnswerCallback? = null

    // 相关取消请求
    private val isActive = AtomicBoolean(false)
    /**
     * Bumped by each start call; a run compares its own value in finally so only the newest run
     * clears currentCall, currentSource and isActive. Example: run A holds 1, a second start makes
     * it 2, and A's finally then leaves the new run's state alone.
     */
    private val requestGeneration = AtomicInteger(0)
    /**
     * The in-flight call, written on the worker thread and cancelled from stopCurrentRequest;
     * cancelling it makes a blocked execute or line read throw.
     */
    private var currentCall: Call? = null
    /**
     * Set once the response body is being read, and cleared by the owning run's finally after it
     * closes it.
     */
    private var currentSource: BufferedSource? = null

    // 字符常量定义
    private val STR_NO_DATA = "无数据返回"

    //接口请求header

    private val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
    /**请求头字段 */
    private val HEADER_ACCEPT = "Accept"
    /** 流式请求接口返回Accept参数值 */
    private val CONTENT_TYPE_STREAM = "text/event-stream"

    /** 对话类型输出间隔时间 */
    private val TYPE_DELAY_MS = 10L

    // 流式事件类型
    /**会话事件 */
    private val EVENT_SESSION = "session"
    /**正文事件 */
    private val EVENT_CONTENT = "content"
    /**思考事件 */
    private val EVENT_THINK = "think"
    /**预设回答事件 */
    private val EVENT_PRESET = "preset"
    /**参考文献事件 */
    private val EVENT_DOC = "docs"
    /**完成事件 */
    private val EVENT_DONE = "done"
    /**失败事件 */
    private val EVENT_ERROR = "error"
    /** reject*/
    private val EVENT_REJECT = "reject"


    /** docs 数据*/
    private val DATA_KEY_DOCS = "docs"
    /**文本内容 */
    private val DATA_KEY_CHUNK = "chunk"
    /** 消息*/
    private val DATA_KEY_MESSAGE = "message"
    /** xyqa*/
    private val DATA_KEY_XYQA = "xyqa"
    /** sessionId 会话id*/
    private val DATA_KEY_SESSION_ID = "sessionId"
    /** recordId 对话id*/
    private val DATA_KEY_RECORD_ID = "recordId"
    /**回答消息 */
    private val DATA_KEY_ANSWER = "answer"


    /** 主线程 Handler */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set this before starting a request; states whose blocks run while it is null are discarded.
     */
    fun setCallback(callback: StreamAnswerCallback?) {
        this.callback = callback
    }

    /**
     * 在 UI 主线程执行 代码块
     */
    private fun runOnUi(block: () -> Unit) {
        // Handler runs posted blocks one at a time in posting order on the main looper, so the
        // callback sees states in the order this class produced them.
        mainHandler.post {
            block()
        }
    }

    /**
     *   问答对话 stream/query 流式请求
     */
    fun startStreamRequest(
        sessionId: String,
        tRecordId: String,
        question: String,
        xyqa: Int,
        enableThinking: Boolean
    ) {
        // 中断当前查询
        stopCurrentRequest()
        // Taken after the stop so this run owns the newest number; any older run still unwinding
        // will see a mismatch in its finally.
        val generation = requestGeneration.incrementAndGet()
        // Blocks this thread for 50 ms while isActive is still false, so an older run's loop that
        // checks the flag in this window stops instead of reading on.
        Thread.sleep(50) // 先停，再接着start
        isActive.set(true)
        var localSessionId: String = sessionId
        // Both builders are read later inside posted blocks, when those run on the main thread, so
        // a posted update can show text appended after it was posted; the chunk argument, captured
        // as a val, does not change.
        var content = StringBuilder()
        val processedText = StringBuilder()

        // Starts as the caller's value and is replaced only if the done event carries an xyqa
        // field.
        var localXYQA = xyqa
        // exception keeps a non-Exception Throwable to rethrow after cleanup; failed marks any
        // Exception, including the IOException a cancel causes and an InterruptedException from a
        // sleep.
        var exception: Throwable? = null
        var failed = false
        try {
            // 构建JSON体
            val jsonBody: String = gson.toJson(AskReq(question, xyqa, enableThinking))

            val body = jsonBody.toRequestBody(MEDIA_TYPE_JSON)

            // 创建请求对象，配置头信息
            val requestBuilder: Request.Builder = Request.Builder()
                .url(queryStream())
                .addHeader(HEADER_ACCEPT, CONTENT_TYPE_STREAM)
                .addHeader("content-type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("platform", "android")
                .addHeader("Authorization", "Bearer ${UserCache.getAccessToken()}")

            // An empty id sends no X-SESSION-ID header at all.
            if (!TextUtils.isEmpty(localSessionId)) {
                requestBuilder.addHeader("X-SESSION-ID", localSessionId)
            }
            // 最后构建请求
            val request = requestBuilder.post(body).build()

            // 配置超时并同步执行请求
            val client = OkHttpClient.Builder().apply {
                connectTimeout(30, TimeUnit.SECONDS)
                // The 120 s read limit applies to each wait for data, so a stream may run longer
                // overall as long as no gap between bytes exceeds it.
                readTimeout(120, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)
            }.build()
            // execute blocks this thread until headers arrive; the call is stored first so
            // stopCurrentRequest can cancel it while blocked.
            val response = client.newCall(request).also { currentCall = it }.execute()

            // A non-2xx status becomes an Exception, so finally posts DataCompleted with empty
            // text and no follow-up.
            if (!response.isSuccessful) {
                throw Exception("请求失败 HTTP code: ${response.code}")
            }
            xloge("响应请求 $tRecordId")
            val responseBody = response.body ?: throw Exception(STR_NO_DATA)
            val source = responseBody.source()
            currentSource = source
            var currentEventType: String? = null
            // Checked once per line, so a stop ends the loop after the current line is handled, or
            // sooner when the cancel breaks a blocking read.
            while (isActive.get() && !source.exhausted()) {
                // Lines follow the event-stream form: an event line names the type and later data
                // lines carry JSON for it. Example: event: content then data: {chunk: Hi} appends
                // Hi and posts DataUpdate with full text Hi and chunk Hi.
                val line = source.readUtf8Line() ?: break
                if (line.isBlank()) continue

                when {
                    // The type stays set for every following data line until another event line
                    // replaces it.
                    line.startsWith("event:") -> currentEventType =
                        line.substringAfter("event:").trim()

                    line.startsWith("data:") -> {
                        // Data that arrives before any event line is skipped.
                        val eventType = currentEventType ?: continue
                        val data = line.substringAfter("data:").trim()
                        if (data.isBlank()) continue
                        // A malformed data line throws out of the loop into the catch (e:
                        // Exception) branch. That ends the whole stream, and finally still posts
                        // DataCompleted with the text gathered so far, but no DataFollowQuery.
                        val jsonData = gson.fromJson(data, JsonObject::class.java)
                        // Any event type not matched here is parsed and then ignored.
                        when (eventType) {
                            EVENT_SESSION -> {
                                // A session event without sessionId keeps the id passed in or
                                // found earlier; a missing recordId is sent as empty.
                                jsonData.get(DATA_KEY_SESSION_ID)?.asString?.let {
                                    localSessionId = it
                                }
                                val recordId =
                                    jsonData.get(DATA_KEY_RECORD_ID)?.asString ?: ""
                                xloge("创建会话 recordId $recordId tRecordId $tRecordId")
                                runOnUi {
                                    callback?.onUpdate(
                                        StreamAnswerState.DataStart(
                                            localSessionId, tRecordId, recordId
                                        )
                                    )
                                }
                            }

                            // 预设回答
                            EVENT_PRESET -> {
                                // The preset answer is appended even when empty, and both
                                // DataUpdate text fields carry the full accumulated content rather
                                // than a chunk.
                                val preanswer = jsonData.get(DATA_KEY_ANSWER)?.asString ?: ""
                                content.append(preanswer)
                                runOnUi {
                                    callback?.onUpdate(
                                        StreamAnswerState.DataUpdate(
                                            localSessionId,
                                            tRecordId,
                                            content.toString(),
                                            content.toString()
                                        )
                                    )
                                }
                            }
                            // 思考过程
                            EVENT_THINK -> {
                                val chunk = jsonData.get(DATA_KEY_CHUNK)?.asString ?: ""
                                // Empty think chunks produce no update and no delay; continue
                                // moves on to the next line of the stream.
                                if (chunk.isEmpty()) continue
                                processedText.append(chunk)
                                runOnUi {
                                    callback?.onUpdate(
                                        StreamAnswerState.DataThink(
                                            localSessionId,
                                            tRecordId,
                                            processedText.toString(),
                                            chunk
                                        )
                                    )
                                }
                                // Pauses 10 ms after every posted chunk, so 300 think or content
                                // chunks add at least 3 seconds to the run.
                                Thread.sleep(TYPE_DELAY_MS)
                            }

                            // 内容
                            EVENT_CONTENT -> {
                                val chunk = jsonData.get(DATA_KEY_CHUNK)?.asString ?: ""
                                if (chunk.isEmpty()) continue
                                // content gathers only preset and answer text; think chunks go to
                                // processedText, and both reach DataCompleted separately.
                                content.append(chunk)
                                // 切换到主线程更新UI
                                runOnUi {
                                    callback?.onUpdate(
                                        StreamAnswerState.DataUpdate(
                                            localSessionId,
                                            tRecordId,
                                            content.toString(),
                                            chunk
                                        )
                                    )
                                }
                                Thread.sleep(TYPE_DELAY_MS)
                            }
                            // 参考文档
                            EVENT_DOC -> {
                                xloge("参考文献")
                                // The docs value is passed on as raw JSON text; when the key is
                                // absent, the nullable toString yields the text null.
                                val docs = jsonData.get(DATA_KEY_DOCS).toString()
                                runOnUi {
                                    callback?.onUpdate(
                                        StreamAnswerState.DataDocs(
                                            localSessionId, tRecordId, docs
                                        )
                                    )
                                }
                            }
                            // 出现错误
                            EVENT_ERROR -> {
                                val errorMsg =
                                    jsonData.get(DATA_KEY_MESSAGE)?.asString ?: ""
                                // The replacement happens on this request thread before the
                                // post. Handler runs posts in order, so the DataCompleted
                                // posted later from finally reports this error text instead of
                                // the streamed content.
                                content = StringBuilder(errorMsg)
                                runOnUi {
                                    callback?.onUpdate(
                                        StreamAnswerState.DataError(
                                            localSessionId,
                                            tRecordId,
                                            errorMsg
                                        )
                                    )
                                }
                            }
                            // 拒绝回答
                            EVENT_REJECT -> {
                                val rejectMsg =
                                    jsonData.get(DATA_KEY_MESSAGE)?.asString ?: ""
                                // Like the error branch, the reject text replaces the
                                // accumulated answer before this block is posted. The final
                                // DataCompleted then carries only the reject message.
                                content = StringBuilder(rejectMsg)
                                runOnUi {
                                    callback?.onUpdate(
                                        StreamAnswerState.DataUpdate(
                                            localSessionId,
                                            tRecordId,
                                            rejectMsg,
                                            rejectMsg
                                        )
                                    )
                                }
                            }
                            // 结束回答
                            EVENT_DONE -> {
                                xloge("EVENT_DONE $tRecordId")
                                // Done does not end the loop; reading continues until the stream
                                // is exhausted or stopped. Without an xyqa field the caller's
                                // value is kept.
                                localXYQA =
                                    jsonData.get(DATA_KEY_XYQA)?.asInt ?: xyqa
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // 请求失败或被取消时不抛出，由 finally 回调完成状态
            // A failed run is no success, so finally posts no DataFollowQuery for it.
            failed = true
        } catch (t: Throwable) {
            // Errors that are not Exceptions are held so finally still cleans up and posts
            // completion before they are rethrown.
            exception = t
        } finally {
            // 清理资源
            val ownsCurrent = requestGeneration.get() == generation
            if (ownsCurrent) {
                // Closing the source and cancelling the call release the connection once reading
                // ends, on success as well as failure.
                currentSource?.close()
                currentCall?.cancel()
                currentSource = null
                currentCall = null
            }
            // This reads isActive before clearing it. Only stopCurrentRequest sets it to false
            // during a run, so DataFollowQuery is skipped when the stream was stopped from
            // outside, or when it failed.
            val isSuccess = ownsCurrent && isActive.get() && !failed
            if (ownsCurrent) isActive.set(false)
            // DataCompleted is posted on every path, including HTTP failure and cancellation,
            // carrying whatever content, think text and xyqa were gathered.
            runOnUi {
                xloge("finally $tRecordId  $isSuccess  $question")

                callback?.onUpdate(
                    StreamAnswerState.DataCompleted(
                        localSessionId, tRecordId, content.toString(), processedText.toString(), localXYQA
                    )
                )

                // Example: a run stopped by a newer start has ownsCurrent false, so it gets
                // DataCompleted but no DataFollowQuery.
                if (isSuccess) {
                    callback?.onUpdate(
                        StreamAnswerState.DataFollowQuery(
                            localSessionId, tRecordId, question, content.toString()
                        )
                    )
                }
            }
        }
        // ✅ 非 Exception 的错误继续抛出
        exception?.let {
            // Rethrown only after finally has posted its completion.
            throw it
        }
    }

    /**
     *   知识库问答库 chat  开始请求知识库问答流式对话，
     */
    fun startStreamRequest(
        sessionId: String,
        tRecordId: String,
        repoIds: List<String>,
        question: String,
    ) {
        // 中断执行
        stopCurrentRequest()
        // Unlike the query variant there is no pause between stopping and marking this run active.
        val generation = requestGeneration.incrementAndGet()

        isActive.set(true)
        // Collects only citation text from the answer codes; it feeds DataUpdate, the final answer
        // and the completion posted on failure.
        val answer = java.lang.StringBuilder()
        // 定义一个变量来存储异常
        var exception: Throwable? = null

        var localSessionId: String = sessionId
        try {
            val bodyJson = HashMap<String, Any>()
            // The session id goes into the JSON body here, not into a header, and is left out when
            // empty.
            if (sessionId.isNotEmpty()) {
                bodyJson["sessionId"] = sessionId
            }
            bodyJson["question"] = question
            bodyJson["repoIds"] = repoIds

            val jsonBody: String = gson.toJson(bodyJson)
            val body = jsonBody.toRequestBody(MEDIA_TYPE_JSON)
            val request = Request.Builder().url(urlYD() + "api/v1/knowledge/repositories/chat")
                .addHeader(HEADER_ACCEPT, CONTENT_TYPE_STREAM)
                .addHeader("content-type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("platform", "android")
                .addHeader("Authorization", "Bearer ${UserCache.getAccessToken()}")
                .post(body).build()

            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build()
            // Blocks until headers arrive; the call is stored first so a stop can cancel it.
            val res = client.newCall(request).also { currentCall = it }.execute()

            // 已被中断则直接结束
            if (!isActive.get()) {
                res.close()
                runOnUi {
                    callback?.onUpdate(StreamAnswerState.DataCompleted(localSessionId, tRecordId, "", "", 2))
                }
            } else {
                // A non-2xx status falls into the outer Exception catch, which posts DataCompleted
                // with the answer so far, here empty.
                if (!res.isSuccessful) {
                    throw Exception("请求失败 HTTP code: ${res.code}")
                }

                val body = res.body ?: throw Exception(STR_NO_DATA)
                val source = body.source()
                currentSource = source
                // Filled only by the recall branch and used as the final answer when no citation
                // text arrived.
                var reservePresetAnswer = ""
                while (isActive.get() && !source.exhausted()) {
                    val line = source.readUtf8Line() ?: break
                    if (line.isNullOrBlank()) continue

                    when {
                        // 处理可能包含双重data前缀的行
                        line.startsWith("data:data:") -> {
                            val data = line.substringAfter("data:data:").trim()
                            if (data.isNotBlank()) {
                                // A parse or handling error on one line is logged, that line is
                                // dropped and the loop goes on, unlike the query variant where one
                                // bad line ends the stream.
                                try {
                                    val bean = gson.fromJson(data, AnswerBean::class.java)
                                    // Codes not listed below are ignored.
                                    when (bean.data.code) {
                                        // 回答结束
                                        100100, 100200 -> {
                                            xloge("Completed")

                                            // 没有正文时使用参考来源提示
                                            var finalAnswer =
                                                if (answer.isEmpty()) reservePresetAnswer else answer.toString()

                                            // 处理，没有预设值，没有答案，没有文件
                                            if (finalAnswer.isEmpty() && bean.data.result.files == null) {
                                                finalAnswer = "请先给知识库上传文件吧！"
                                            }

                                            // The completion and the follow list are posted in one
                                            // block so they reach the callback back to back; the
                                            // loop keeps reading after this.
                                            runOnUi {
                                                callback?.onUpdate(
                                                    StreamAnswerState.DataCompleted(
                                                        localSessionId,
                                                        tRecordId,
                                                        finalAnswer,
                                                        "",
                                                        2
                                                    )
                                                )

                                                // DataFollowList is sent only when dynamic and its
                                                // generated_query are both present.
                                                bean.data.dynamic?.let { dynamic ->
                                                    dynamic.generated_query?.let { genQuery ->
                                                        callback?.onUpdate(
                                                            StreamAnswerState.DataFollowList(
                                                                localSessionId, tRecordId, genQuery
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }

                                        // 创建会话
                                        800100 -> {
                                            // Later posts in this run send this session id, since
                                            // the captured var is read when each block runs.
                                            localSessionId = bean.data.session_id
                                            val recordId = bean.data.x_request_id
                                            runOnUi {
                                                callback?.onUpdate(
                                                    StreamAnswerState.DataStart(
                                                        localSessionId, tRecordId, recordId
                                                    )
                                                )
                                            }
                                        }

                                        // 召回的参考来源
                                        800200 -> {
                                            // reservePresetAnswer is set whenever recall_content
                                            // is present, even if no entry has file_meta and the
                                            // posted list is empty.
                                            bean.data.recall_content?.let { contentList ->
                                                reservePresetAnswer = "参考来源"
                                                val entityList = mutableListOf<AiDoc>()
                                                for (recall in contentList) {
                                                    // Entries without file_meta are dropped; each kept
                                                    // entry becomes one AiDoc built from its file name,
                                                    // link and the event's query.
                                                    recall.file_meta?.let { meta ->
                                                        val aiDoc = AiDoc(
                                                            meta.fname,
                                                            meta.link_url,
                                                            bean.data.query,
                                                            "0",
                                                            ""
                                                        )
                                                        entityList.add(aiDoc)
                                                    }
                                                }
                                                // The list is sent as a JSON string, the same string
                                                // form DataDocs takes in the query variant.
                                                runOnUi {
                                                    callback?.onUpdate(
                                                        StreamAnswerState.DataDocs(
                                                            localSessionId,
                                                            tRecordId,
                                                            gson.toJson(entityList)
                                                        )
                                                    )
                                                }
                                            }
                                        }

                                        // 回答正文
                                        800300, 800301 -> {
                                            // Each non-empty citation text is appended and posted
                                            // on its own, followed by the 10 ms pause.
                                            bean.data.dynamic?.answer_citations?.let { answerList ->
                                                for (answerCitation in answerList) {
                                                    if (answerCitation.text.isNotEmpty()) {
                                                        answer.append(answerCitation.text)
                                                        runOnUi {
                                                            callback?.onUpdate(
                                                                StreamAnswerState.DataUpdate(
                                                                    localSessionId,
                                                                    tRecordId,
                                                                    answer.toString(),
                                                                    answerCitation.text
                                                                )
                                                            )
                                                        }
                                                        Thread.sleep(TYPE_DELAY_MS)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    xloge("解析异常：" + e.message)
                                }
                            }
                        }
                    }
                }
                // Reached when the loop ends; if no 100100 or 100200 code arrived, this path posts
                // no completion.
                xloge("exit")
            }
            //请求失败或者中断
        } catch (e: Exception) {
            xloge("error")
            runOnUi {
                // Failures here, including the IOException from a cancel, report the answer
                // gathered so far with empty think text.
                callback?.onUpdate(StreamAnswerState.DataCompleted(localSessionId, tRecordId, answer.toString(), "", 2))
            }
        } catch (t: Throwable) {
            exception = t
        } finally {
            // Same ownership check as the query variant, but this finally posts no completion; the
            // try and catch paths do that.
            if (requestGeneration.get() == generation) {
                currentSource?.close()
                currentCall?.cancel()
                currentSource = null
                currentCall = null
                isActive.set(false)
            }
            xloge("finally")
        }
        // ✅ 非 Exception 的错误继续抛出，让调用者决定如何处理
        exception?.let {
            // Rethrown after cleanup; no completion is posted for these.
            throw it
        }
    }

    /**
     * 停止当前的网络请求（Okhttp方式）
     */
    fun stopCurrentRequest() {
        // getAndSet checks and clears in one step, so of two concurrent stops only one goes on to
        // cancel.
        if (!isActive.getAndSet(false)) {
            return  // 已经停止，避免重复取消
        }

        // Only the call is cancelled here; the running worker's catch and finally handle the rest,
        // and because currentCall is nulled, that finally's own cancel finds nothing left.
        currentCall?.takeIf { !it.isCanceled() }?.cancel()
        currentCall = null
        currentSource = null
    }

}
