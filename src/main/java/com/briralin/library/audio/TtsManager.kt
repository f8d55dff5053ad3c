/*
 * Drives text-to-speech playback over a WebSocket connection and writes the PCM frames it receives
 * to the audio player. Text comes in three ways: a one-off speak call, a queued list of tasks, or
 * an incremental stream. Text is sent only once the connection reports ready; until then it waits
 * in pendingText, and onReady flushes it and, outside streaming, closes the session. Queued tasks
 * are taken off the queue only in the audio completion callback, which either moves to the next
 * task of the same playId or reports completion and starts the queue. queueLock guards queue and
 * session changes, while streamLock guards isReady and pendingText between stream pushes and
 * onReady.
 */
package com.briralin.library.audio

import com.briralin.library.ext.Kv
import com.briralin.library.ext.filterMarkdownFootnotes
import com.briralin.library.ext.filterMarkdownFootnotesStream
import com.briralin.library.ext.xloge
import kotlin.concurrent.thread

/**
 * 文本转语音管理
 */
object TtsManager : TtsWebSocketManager.OnAudioFrameListener {

    /**
     * Key under which Kv.global() persists the switch.
     */
    const val GLOBAL_PLAY_SWITCH_KEY = "global_play_switch"

    private val wsManager: TtsWebSocketManager = TtsWebSocketManager.getInstance()
    private val audioManager: AudioPlayManager = AudioPlayManager.instance
    private val taskQueueManager = TtsTaskQueueManager()
    private val queueLock = Object()
    private val streamLock = Object()

    /**
     * Cache for the persisted switch; null means it has not been read yet, so the first get reads
     * Kv once (default false) and later gets skip storage.
     */
    private var _globalPlaySwitch: Boolean? = null

    /**
     * 全局播放开关
     */
    var globalPlaySwitch: Boolean
        get() {
            if (_globalPlaySwitch == null) {
                _globalPlaySwitch = Kv.global().getBoolean(GLOBAL_PLAY_SWITCH_KEY, false)
            }
            return _globalPlaySwitch!!
        }
        set(value) {
            // Cache, storage and listeners are all updated before stop() runs, so listeners
            // already see the new value while playback is being torn down.
            _globalPlaySwitch = value
            Kv.global().putBoolean(GLOBAL_PLAY_SWITCH_KEY, value)
            switchChangeListeners.forEach { it.invoke(value) }
            // Turning the switch off calls stop(), which clears the queue and rebuilds the
            // connection; turning it on starts nothing by itself.
            if (value.not()) {
                stop()
            }
        }

    // 监听器列表
    private val switchChangeListeners: MutableList<(Boolean) -> Unit> = mutableListOf()
    private val onCompletionListeners: MutableList<AudioCompletionListener> = mutableListOf()

    /**
     * "-1" marks that nothing is playing; it is reset to "-1" whenever a completion is reported.
     */
    private var _currencyPlayId: String = "-1"
    fun setCurrencyPlayId(playId: String) {
        this._currencyPlayId = playId
    }

    fun isCurrentPlayId(playId: String) = this._currencyPlayId == playId

    /**
     * Stays true until the first stream push that finds the connection not ready triggers a
     * connect, so later pushes before onReady only append to pendingText.
     */
    private var isFirstStreamCall: Boolean = true
    /**
     * Text waiting for onReady; it is sent once and then set to null.
     */
    private var pendingText: String? = null

    /**
     * 是否就绪可推流
     */
    var isReady = false

    /**
     * 流式会话是否活跃（stream 调用期间为 true，finish 后变为 false）
     */
    var isStreamingSession = false

    // ==================== 脚注过滤状态 ====================
    private var streamFootnoteBuffer = ""

    /**
     * Collects every stream fragment that got past the footnote filter; streamFinish only checks
     * whether it is empty.
     */
    private var streamBuffer: StringBuffer? = null

    init {
        wsManager.setListener(this)
        wsManager.setConnectionListener(object : TtsWebSocketManager.ConnectionListener {
            override fun onReady() {
                synchronized(streamLock) {
                    isReady = true
                    // Pending text is sent with sendText. Outside a streaming session (speak,
                    // queued tasks, or a stream that finished before the connection was ready) the
                    // session is closed straight away, and the call passes whether any tasks
                    // remain queued.
                    pendingText?.let { text ->
                        wsManager.sendText(text)
                        pendingText = null
                        if (!isStreamingSession) {
                            wsManager.sendFinishSession(taskQueueManager.isEmpty())
                        }
                    }
                }
            }

            override fun onError(error: String) {
                xloge("handleAudioCompletion onError :$error")
                // Retries only while tasks are still queued and nothing is playing; the one-second
                // wait runs on a new thread so the error callback is not blocked.
                if (taskQueueManager.isEmpty().not() && !isPlaying()) {
                    thread {
                        Thread.sleep(1000)
                        wsManager.connectIfNotAlive()
                    }
                }
            }
        })

        // 设置播放完成回调
        audioManager.setOnCompletionListener {
            // Completion handling changes the queue, so it takes the same lock as addToQueue,
            // speak and stop.
            synchronized(queueLock) {
                handleAudioCompletion()
            }
        }

        // 初始化队列管理器回调
        initQueueManagerCallbacks()
        streamBuffer = StringBuffer()
    }

    /**
     * 初始化队列管理器的回调
     */
    private fun initQueueManagerCallbacks() {
        // 任务开始回调
        taskQueueManager.setOnTaskStartCallback { task, _ ->
            // 可以在这里添加任务开始时的额外逻辑
        }

        // 队列完成回调
        taskQueueManager.setOnQueueCompleteCallback {
            // Runs when the queue runs out of tasks: the current id is reset and listeners get the
            // queue's playId, or "-1" if it had none.
            setCurrencyPlayId("-1")
            notifyOnCompletion(it ?: "-1")
        }
    }

    /**
     * 处理音频播放完成
     */
    private fun handleAudioCompletion() {
        xloge("handleAudioCompletion _currencyPlayId:$_currencyPlayId isProcessingQueue:${taskQueueManager.isProcessingQueue()} size:${taskQueueManager.getQueueSize()}")
        // Equal ids mean the finished audio belonged to the running queue, so the next task
        // follows. Example: queue "A", current "A" leads to the next task; current "B" from speak
        // with queue "A" reports "B" done and then starts the queue's first task under "A". An
        // idle queue yields "", so a real id never matches it.
        if (_currencyPlayId == taskQueueManager.getQueuePlayId()) {
            // 继续处理下一个任务
            processNextTask(isStopSpeak = false)
        } else {
            //播放结束通知
            val playId = _currencyPlayId
            setCurrencyPlayId("-1")
            notifyOnCompletion(playId)

            // 如果队列中还有任务，继续处理
            if (taskQueueManager.isProcessingQueue()) {
                // This is the only path that takes the first task of a newly started queue,
                // because addToQueue never takes a task off the queue itself.
                processNextTask(isStopSpeak = true)
            }
        }
    }

    /**
     * 添加文本到任务队列（线程安全）
     * @param playId 队列播放id，不同的播放源应使用不同的ID来区分队列
     */
    fun addToQueue(tasks: List<TtsTextTask>, playId: String) {
        synchronized(queueLock) {
            // 如果新的playId与当前队列不同，清空旧队列
            if (tasks.isEmpty()) return

            val currentQueuePlayId = taskQueueManager.getQueuePlayId()
            // A running queue for another playId is dropped instead of being mixed with the new
            // tasks.
            if (taskQueueManager.isProcessingQueue() && currentQueuePlayId != playId) {
                clearQueue()
            }

            val add = taskQueueManager.addToQueue(tasks, playId)
            if (add == 0) return
            // 如果队列未在处理，开始处理
            if (!taskQueueManager.isProcessingQueue()) {
                // Only an idle queue restarts the session; tasks added to a running queue with the
                // same playId wait their turn.
                taskQueueManager.startProcessing()
                resetSession(false)
            }
        }
    }

    /**
     * 处理队列中的下一个任务
     */
    private fun processNextTask(isStopSpeak: Boolean = true) {
        // On an empty queue the queue manager has already fired its completion callback before
        // null comes back.
        val task = taskQueueManager.processNextTask() ?: return
        // 过滤脚注
        val filteredText = task.text.filterMarkdownFootnotes()
        // 如果不是第一个任务，添加段落换行
        pendingText = if (isStopSpeak) filteredText else "\n\n$filteredText"
        // The first task switches the current id to the queue's playId so later completions
        // continue the queue; a following task gets a blank-line prefix, stops the player and
        // starts a new server session on the existing connection.
        if (isStopSpeak) {
            setCurrencyPlayId(taskQueueManager.getQueuePlayId())
        } else {
            audioManager.stop(false)
            wsManager.sendStartSession()
        }
    }

    /**
     * 清空任务队列（线程安全）
     */
    fun clearQueue() {
        // Java monitors are reentrant, so speak, stop and addToQueue can call this while already
        // holding queueLock.
        synchronized(queueLock) {
            taskQueueManager.clearQueue()
        }
    }

    /**
     * 初始化连接（供外部调用以预热连接）
     */
    fun initConnect() {
        wsManager.connectIfNotAlive()
    }

    /**
     * 直接播放文本（会停止当前播放并清空队列）
     * @param text 要播放的文本
     * @param playId 播放id，用于标识播放消息，回调时匹配
     */
    fun speak(text: String, playId: String? = "", audioCompletion: Boolean = true) {
        synchronized(queueLock) {
            clearQueue()
            //audioCompletion 停止回调
            resetSession(isStreaming = false, audioCompletion = audioCompletion)
            // Set after resetSession because a non-streaming reset leaves pendingText alone;
            // onReady sends it once the new connection is ready.
            pendingText = text.filterMarkdownFootnotes()
            // A null or empty playId keeps the previous current id.
            if (playId.isNullOrEmpty().not()) {
                setCurrencyPlayId(playId!!)
            }
        }
    }

    private fun resetSession(isStreaming: Boolean, audioCompletion: Boolean = true) {
        // Clearing isReady first makes onReceivePcmData drop frames that still arrive from the old
        // connection.
        isReady = false
        isStreamingSession = isStreaming
        wsManager.disconnect()
        audioManager.stop(audioCompletion = audioCompletion)
        // Streaming resets drop pending text and wait to connect until the first push finds the
        // connection not ready; other resets reconnect at once.
        if (isStreaming) {
            pendingText = null
        } else {
            wsManager.connectIfNotAlive()
        }
    }

    /**
     * 开始流式播放会话。
     * 同 playId 重复调用不会清空队列，避免流式消息重建时错误停止播放。
     * @param playId 播放id，同一轮流式对话内传入相同 playId 可复用已有队列
     */
    fun startStreamSpeak(playId: String) {
        synchronized(queueLock) {
            // A repeated start with the same playId during an active stream keeps queue, buffers
            // and connection as they are.
            if (playId == this._currencyPlayId && isStreamingSession) return
            clearQueue()
            resetSession(isStreaming = true)
            setCurrencyPlayId(playId)
            streamBuffer?.setLength(0)
            streamFootnoteBuffer = ""
            isFirstStreamCall = true
        }
    }

    /**
     * 推送流式文本。就绪后直接发送，未就绪时文本会被缓冲。
     */
    fun streamSpeak(text: String) {
        if (!globalPlaySwitch || !isStreamingSession) return
        if (text.isEmpty()) return
        // The filter returns the text to send now and the part it holds back; the held part
        // becomes the receiver of the next call, and streamFinish flushes what is left.
        val result = streamFootnoteBuffer.filterMarkdownFootnotesStream(text)
        streamFootnoteBuffer = result.second
        val sendText = result.first

        if (sendText.isNotEmpty()) {
            streamBuffer?.append(sendText)

            synchronized(streamLock) {
                if (isReady) {
                    wsManager.sendStreamText(sendText)
                } else {
                    pendingText = (pendingText ?: "") + sendText
                    // Only the first buffered push connects; the connection was dropped without
                    // reconnecting by the streaming reset.
                    if (isFirstStreamCall) {
                        wsManager.connectIfNotAlive()
                        isFirstStreamCall = false
                    }
                }
            }
        } else {
            // 所有内容都被缓冲了，不发送
            xloge("[TTS-stream] 收到: '$text' | 缓冲: '${streamFootnoteBuffer}' | 无输出")
        }
    }

    /**
     * 完成流式发送，处理剩余脚注缓冲并结束会话
     */
    fun streamFinish() {
        if (!globalPlaySwitch || !isStreamingSession) return
        // 处理脚注缓冲区中剩余的内容
        if (streamFootnoteBuffer.isNotEmpty()) {
            xloge("[TTS-stream] 结束时剩余缓冲: '$streamFootnoteBuffer'")
            streamBuffer?.append(streamFootnoteBuffer)
            synchronized(streamLock) {
                if (isReady) {
                    wsManager.sendStreamText(streamFootnoteBuffer)
                } else {
                    pendingText = (pendingText ?: "") + streamFootnoteBuffer
                    if (isFirstStreamCall) {
                        wsManager.connectIfNotAlive()
                        isFirstStreamCall = false
                    }
                }
            }
            streamFootnoteBuffer = ""
        }

        // When not ready, only the flag is cleared; onReady then sees a non-streaming state and
        // sends the pending text followed by the finish call.
        synchronized(streamLock) {
            if (isReady) {
                wsManager.sendFinishSession(true)
            }
            isStreamingSession = false
        }
        // If no text at all came through during the stream, stop() resets the connection and
        // clears the state.
        if (streamBuffer?.length == 0) stop()
    }

    /**
     * 是否正在播放
     */
    fun isPlaying(): Boolean {
        return audioManager.isPlaying()
    }

    /**
     * 停止播放（线程安全）
     */
    fun stop() {
        synchronized(queueLock) {
            clearQueue()
            // 真正停止播放：关闭并重建连接来停止服务端推流
            resetSession(isStreaming = false)
            pendingText = null
        }
    }

    override fun onFinishReceive() {
        // 无需操作
    }

    override fun onReceivePcmData(data: ByteArray) {
        // Frames are written only while ready, so frames received after a reset are dropped.
        if (isReady) audioManager.writeStreamData(data)
    }

    /**
     * 切换全局播放开关
     */
    fun changeGlobalPlaySwitch() {
        globalPlaySwitch = !globalPlaySwitch
    }

    /**
     * 注册开关变化监听
     */
    fun registerSwitchChangeListener(listener: (Boolean) -> Unit) {
        // Duplicates are found by equals; a new listener is called at once with the current value,
        // which may cause the first Kv read.
        if (switchChangeListeners.contains(listener).not()) {
            switchChangeListeners.add(listener)
            listener.invoke(globalPlaySwitch) // 立即回调当前状态
        }
    }

    /**
     * 注销开关变化监听
     */
    fun unregisterSwitchChangeListener(listener: (Boolean) -> Unit) {
        switchChangeListeners.remove(listener)
    }

    /**
     * 通知播放完成
     */
    fun notifyOnCompletion(playId: String) {
        // Also reached from the queue completion callback and from handleAudioCompletion.
        onCompletionListeners.forEach { it.onCompletion(playId) }
    }

    /**
     * 注册播放完成监听
     */
    fun registerOnCompletionListener(listener: AudioCompletionListener) {
        if (onCompletionListeners.contains(listener).not()) {
            onCompletionListeners.add(listener)
        }
    }

    /**
     * 注销播放完成监听
     */
    fun unregisterOnCompletionListener(listener: AudioCompletionListener) {
        onCompletionListeners.remove(listener)
    }

}
