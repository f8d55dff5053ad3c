/*
 * Runs text-to-speech over one OkHttp WebSocket, using the binary frames built by Message.
 * connectIfNotAlive opens the socket. SocketListener sends StartConnection on open, starts a
 * session on ConnectionStarted and calls onReady on SessionStarted; after that, sendText sends
 * TaskRequest frames. PCM chunks from TtsResponse go to OnAudioFrameListener. The webSocket field
 * marks the live socket: disconnect, fail and onClosing set it to null, and the callbacks that
 * change state compare their socket with it, so late callbacks from an old socket are ignored.
 */
package com.briralin.library.audio

import com.briralin.library.base.GlobalMode
import com.briralin.library.ext.xloge
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 语音合成 WebSocket 连接（双向流式协议，帧编解码见 Message）
 * 流程：StartConnection → ConnectionStarted → StartSession → SessionStarted（就绪）→ TaskRequest（文本，可多次）
 * → FinishSession → SessionFinished；同一连接上一次只有一个会话，会话结束后可再开新会话。
 * 服务端推回 16 kHz 单声道 PCM16 音频（与 AudioPlayManager 一致）。
 */
class TtsWebSocketManager private constructor() {

    /**
     * 音频帧回调
     */
    interface OnAudioFrameListener {
        fun onReceivePcmData(data: ByteArray)

        /**
         * 当前会话的音频已全部收到（SessionFinished）
         */
        fun onFinishReceive()
    }

    /**
     * 连接状态回调
     */
    interface ConnectionListener {
        /**
         * 会话已开始，可以发送文本
         */
        fun onReady()
        fun onError(error: String)
    }

    companion object {
        private const val TTS_URL = "wss://openspeech.bytedance.com/api/v3/tts/bidirection"
        private const val APP_ID = "YOUR_APP_ID"
        private const val ACCESS_TOKEN = "YOUR_ACCESS_TOKEN"
        private const val RESOURCE_ID = "volc.service_type.10029"
        private const val SPEAKER = "zh_female_shuangkuaisisi_moon_bigtts"
        private const val NAMESPACE = "BidirectionalTTS"
        private const val SAMPLE_RATE = 16000

        private val sInstance: TtsWebSocketManager by lazy { TtsWebSocketManager() }

        @JvmStatic
        fun getInstance(): TtsWebSocketManager = sInstance

        /**
         * 本地替身 TTS 服务（GlobalMode.ttsServer()）；未设置时用云端地址
         */
        fun serverUrl(): String = GlobalMode.ttsServer() ?: TTS_URL
    }

    /**
     * With pings every 20 s, OkHttp fails the socket through onFailure when a pong does not come
     * back.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .pingInterval(20, TimeUnit.SECONDS)
        .build()

    /**
     * The live socket. Callbacks from any other (disconnected) socket are ignored.
     */
    @Volatile
    private var webSocket: WebSocket? = null

    /**
     * A new UUID for each connection; it is sent as the X-Api-Connect-Id header and as user.uid in
     * every session payload.
     */
    @Volatile
    private var connectId: String = ""

    /**
     * Set when the server confirms the connection. It gates sendStartSession and decides whether
     * disconnect sends FinishConnection.
     */
    @Volatile
    private var connectionStarted = false

    /**
     * Id of the current session, null between sessions. A SessionStarted frame that names a
     * different id is ignored.
     */
    @Volatile
    private var sessionId: String? = null

    /**
     * True from SessionStarted until the session ends; sendText and sendFinishSession need it.
     */
    @Volatile
    private var sessionStarted = false

    /**
     * Set by sendFinishSession(true): the connection is finished once the session has finished.
     */
    @Volatile
    private var closeAfterSession = false

    /**
     * Listeners are called from OkHttp's socket thread, and onError is also called on the caller's
     * thread from connectIfNotAlive.
     */
    private var audioFrameListener: OnAudioFrameListener? = null
    private var connectionListener: ConnectionListener? = null

    fun setListener(listener: OnAudioFrameListener?) {
        this.audioFrameListener = listener
    }

    fun setConnectionListener(listener: ConnectionListener?) {
        this.connectionListener = listener
    }

    /**
     * True as soon as connectIfNotAlive creates the socket, before the connection or a session is
     * ready.
     */
    fun isAlive(): Boolean = webSocket != null

    /**
     * 未连接时建立连接；连接建立后自动开启会话，会话开始后回调 onReady
     */
    @Synchronized
    fun connectIfNotAlive() {
        if (webSocket != null) return
        // Clears the flags of an earlier connection before a new one starts.
        resetState()
        connectId = UUID.randomUUID().toString()
        // Request.Builder.url throws IllegalArgumentException for an address it cannot parse, such
        // as a bad GlobalMode.ttsServer() value. No socket is created in that case, so isAlive
        // stays false.
        val request = try {
            Request.Builder()
                .url(serverUrl())
                .header("X-Api-App-Key", APP_ID)
                .header("X-Api-Access-Key", ACCESS_TOKEN)
                .header("X-Api-Resource-Id", RESOURCE_ID)
                .header("X-Api-Connect-Id", connectId)
                .build()
        } catch (e: IllegalArgumentException) {
            xloge("TTS 地址无效: ${e.message}")
            connectionListener?.onError("invalid url: ${serverUrl()}")
            return
        }
        // newWebSocket returns at once; onOpen follows when the handshake succeeds, or onFailure
        // when it does not.
        webSocket = client.newWebSocket(request, SocketListener())
    }

    /**
     * 在当前连接上开启新会话；连接不可用时重新连接（连接建立后会自动开启会话）
     */
    @Synchronized
    fun sendStartSession() {
        val ws = webSocket
        if (ws == null) {
            // The ConnectionStarted handler of the new connection opens the session, so returning
            // here avoids starting it twice.
            connectIfNotAlive()
            return
        }
        // Before ConnectionStarted the session is opened by the ConnectionStarted handler.
        if (!connectionStarted) return
        // This replaces sessionId and clears sessionStarted, so sendText drops text until the new
        // SessionStarted arrives.
        startSession(ws)
    }

    /**
     * 发送一段待合成文本（会话就绪后）
     */
    fun sendText(text: String) {
        // Each field is read once into a local, so the checks and send use the same values even
        // though this method does not take the lock.
        val ws = webSocket
        val sid = sessionId
        if (ws == null || sid == null || !sessionStarted) {
            xloge("TTS 会话未就绪，丢弃文本")
            return
        }
        // Every TaskRequest repeats the speaker and audio params of the session payload, with
        // req_params.text added.
        val payload = sessionPayload(EventType.TASK_REQUEST).apply {
            getJSONObject("req_params").put("text", text)
        }
        send(ws, EventType.TASK_REQUEST, sid, payload.toString())
    }

    /**
     * 流式追加文本，与 sendText 相同的帧
     */
    fun sendStreamText(text: String) = sendText(text)

    /**
     * 结束当前会话：服务端合成完已收文本后回 SessionFinished
     * @param closeConnection 会话结束后是否同时结束连接（之后没有待合成的文本时为 true）
     */
    @Synchronized
    fun sendFinishSession(closeConnection: Boolean) {
        val ws = webSocket ?: return
        // With no started session the call does nothing. The SessionFinished handler consumes
        // closeAfterSession.
        val sid = sessionId ?: return
        if (!sessionStarted) return
        closeAfterSession = closeConnection
        send(ws, EventType.FINISH_SESSION, sid, "{}")
    }

    /**
     * 断开连接；旧连接之后的回调一律忽略
     */
    @Synchronized
    fun disconnect() {
        val ws = webSocket ?: return
        // Nulling the field first makes callbacks still arriving from this socket fail their
        // identity checks.
        webSocket = null
        // Sent before resetState, because resetState clears connectionStarted.
        if (connectionStarted) send(ws, EventType.FINISH_CONNECTION, null, "{}")
        resetState()
        // close returns false when the socket is already closing or closed; cancel then drops it
        // at once.
        if (!ws.close(1000, "disconnect")) ws.cancel()
    }

    /**
     * Leaves connectId and webSocket untouched; callers set those.
     */
    private fun resetState() {
        connectionStarted = false
        sessionStarted = false
        sessionId = null
        closeAfterSession = false
    }

    private fun startSession(ws: WebSocket) {
        // Removing the dashes turns the 36-character UUID into 32 characters.
        val sid = UUID.randomUUID().toString().replace("-", "")
        sessionId = sid
        sessionStarted = false
        closeAfterSession = false
        send(ws, EventType.START_SESSION, sid, sessionPayload(EventType.START_SESSION).toString())
    }

    /**
     * Built fresh on each call, so the text that sendText adds never reaches a later payload. The
     * event code is taken from the argument: 100 for START_SESSION, 200 for TASK_REQUEST.
     */
    private fun sessionPayload(event: EventType): JSONObject {
        val audioParams = JSONObject()
            .put("format", "pcm")
            .put("sample_rate", SAMPLE_RATE)
        val reqParams = JSONObject()
            .put("speaker", SPEAKER)
            .put("audio_params", audioParams)
        return JSONObject()
            .put("user", JSONObject().put("uid", connectId))
            .put("event", event.value)
            .put("namespace", NAMESPACE)
            .put("req_params", reqParams)
    }

    /**
     * Every client frame is a FULL_CLIENT_REQUEST carrying an event, an optional session id and
     * UTF-8 JSON. It returns ws.send's result, which is false when the frame cannot be queued, and
     * an exception is logged and also gives false.
     */
    private fun send(ws: WebSocket, event: EventType, sid: String?, payload: String): Boolean {
        return try {
            val msg = Message(MsgType.FULL_CLIENT_REQUEST)
            msg.event = event
            msg.sessionId = sid
            msg.payload = payload.toByteArray(Charsets.UTF_8)
            ws.send(msg.marshal().toByteString())
        } catch (e: Exception) {
            xloge("TTS 发送失败 $event: ${e.message}")
            false
        }
    }

    /**
     * Drops the live socket after a failure and reports it.
     */
    private fun fail(ws: WebSocket, error: String) {
        // The check and clear run under the lock, so only the first failure reported for the live
        // socket is handled. cancel and the listener run after the lock is released.
        synchronized(this) {
            if (ws !== webSocket) return
            webSocket = null
            resetState()
        }
        ws.cancel()
        xloge("TTS 连接错误: $error")
        connectionListener?.onError(error)
    }

    private inner class SocketListener : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (webSocket !== this@TtsWebSocketManager.webSocket) return
            // The protocol needs StartConnection before anything else; the CONNECTION_STARTED
            // reply then starts the session.
            send(webSocket, EventType.START_CONNECTION, null, "{}")
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            if (webSocket !== this@TtsWebSocketManager.webSocket) return
            // An undecodable frame is dropped and the connection is kept.
            val msg = try {
                Message.unmarshal(bytes.toByteArray())
            } catch (e: Exception) {
                xloge("TTS 帧解析失败: ${e.message}")
                return
            }
            // An ERROR-type frame fails the connection, whatever its event.
            if (msg.type == MsgType.ERROR) {
                fail(webSocket, "server error: ${msg.payloadText()}")
                return
            }
            when (msg.event) {
                EventType.CONNECTION_STARTED -> {
                    synchronized(this@TtsWebSocketManager) {
                        // Checked again under the lock, because disconnect may have run since the
                        // check at the top.
                        if (webSocket !== this@TtsWebSocketManager.webSocket) return
                        connectionStarted = true
                        startSession(webSocket)
                    }
                }

                EventType.SESSION_STARTED -> {
                    // A frame with no session id is accepted. One with another id, such as an
                    // earlier session's, is ignored.
                    if (msg.sessionId != null && msg.sessionId != sessionId) return
                    sessionStarted = true
                    connectionListener?.onReady()
                }

                EventType.TTS_RESPONSE -> {
                    val data = msg.payload
                    // Only audio-only frames with a non-empty payload are passed on.
                    if (msg.type == MsgType.AUDIO_ONLY_SERVER && data != null && data.isNotEmpty()) {
                        audioFrameListener?.onReceivePcmData(data)
                    }
                }

                EventType.SESSION_FINISHED, EventType.SESSION_CANCELED -> {
                    val close: Boolean
                    synchronized(this@TtsWebSocketManager) {
                        if (webSocket !== this@TtsWebSocketManager.webSocket) return
                        // The flag is read and cleared under the lock. onFinishReceive runs before
                        // disconnect, so the listener hears the end of the session first.
                        close = closeAfterSession
                        sessionStarted = false
                        sessionId = null
                        closeAfterSession = false
                    }
                    audioFrameListener?.onFinishReceive()
                    if (close) disconnect()
                }

                EventType.SESSION_FAILED, EventType.CONNECTION_FAILED ->
                    fail(webSocket, "${msg.event}: ${msg.payloadText()}")

                // disconnect clears the state and closes the socket.
                EventType.CONNECTION_FINISHED -> disconnect()

                else -> {}
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // The protocol uses binary frames only, so text frames are just logged.
            xloge("TTS 收到文本帧: $text")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Replies with a normal close to finish the handshake. The state is cleared only for
            // the live socket, and nulling it lets connectIfNotAlive reconnect later.
            webSocket.close(1000, null)
            synchronized(this@TtsWebSocketManager) {
                if (webSocket === this@TtsWebSocketManager.webSocket) {
                    this@TtsWebSocketManager.webSocket = null
                    resetState()
                }
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // fail ignores sockets that are no longer live. When the throwable has no message, its
            // class name is reported instead.
            fail(webSocket, t.message ?: t.javaClass.simpleName)
        }
    }

    /**
     * Gives an empty string when the frame has no payload.
     */
    private fun Message.payloadText(): String = payload?.toString(Charsets.UTF_8) ?: ""
}
