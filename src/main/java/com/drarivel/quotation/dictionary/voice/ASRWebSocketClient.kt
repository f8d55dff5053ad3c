/*
 * Streams mono 16-bit PCM audio to a speech-recognition service over an OkHttp WebSocket and hands
 * recognized text back through callbacks. connect opens the socket, and the listener sends one
 * gzipped JSON parameter frame as soon as it opens; only after that does sendAudioData accept
 * audio, gzipping each chunk into an audio-only frame and flagging the last one. Each outgoing
 * frame is a 4-byte header, a 4-byte big-endian payload length and the gzipped payload. Incoming
 * binary frames go through handleASRResult, which strips the header by message type, unzips and
 * parses the JSON, then calls resultHandler or errorHandler. The isConnected and isParamsSent
 * flags are shared by the listener callbacks and the public methods.
 */
package com.drarivel.quotation.dictionary.voice

import android.os.Handler
import android.os.Looper
import com.briralin.library.ext.xloge
import com.google.gson.Gson
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.logging.HttpLoggingInterceptor
import okio.ByteString

/**
 * appId, cluster and token go into the parameter frame, and token also goes into the Authorization
 * header. The handlers are called from OkHttp's listener callbacks as well as from the caller's
 * thread, so they cannot assume the main thread.
 */
class ASRWebSocketClient(
    private val appId: String,
    private val token: String,
    private val cluster: String,
    private val resultHandler: (String) -> Unit,
    private val errorHandler: (String) -> Unit = {},
    private val connectionHandler: (Boolean) -> Unit = {}
) {
    companion object {
        private const val TAG = "ASRWebSocketClient"
        private const val WS_URL = "wss://openspeech.bytedance.com/api/v2/asr"
        
        // Protocol constants
        const val PROTOCOL_VERSION = 0x01
        /**
         * Message types fill the high nibble of the second header byte, and handleASRResult reads
         * them back from the same place.
         */
        const val FULL_CLIENT_REQUEST = 0x01
        const val AUDIO_ONLY_CLIENT_REQUEST = 0x02
        const val FULL_SERVER_RESPONSE = 0x09
        const val SERVER_ACK = 0x0B
        const val ERROR_MESSAGE_FROM_SERVER = 0x0F

        /**
         * These values fill the low nibble of the second header byte. Only audio frames use the
         * second one, to mark the final chunk.
         */
        const val NO_SEQUENCE_NUMBER = 0x00
        const val NEGATIVE_SEQUENCE_SERVER_ASSGIN = 0x02

        /**
         * JSON fills the serialization nibble and GZIP the compression nibble of the third header
         * byte. Both equal 1, so the decompression check in handleASRResult compares against 1.
         */
        const val JSON = 0x01
        const val GZIP = 0x01
    }

    private val gson = Gson()
    private var webSocket: WebSocket? = null
    // Set true only in onOpen. It is cleared by onFailure, onClosed and disconnect.
    private var isConnected = false
    // Gates sendAudioData so that no audio frame can go out before the parameter frame on the
    // current socket.
    private var isParamsSent = false
    private val disconnectHandler = Handler(Looper.getMainLooper())

    // Built lazily on the first connect and reused for every later socket.
    private val client by lazy {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        // Keep the bearer token out of the logs
        logging.redactHeader("Authorization")

        OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()
    }
    
    // Gson fills these classes by field name, so the snake_case property names must match the JSON
    // keys exactly.
    data class ASRResponse(
        val reqid: String?,
        val code: Int,
        val message: String?,
        val sequence: Int,
        val result: List<ASRResult>?,
        val addition: Addition?
    )
    
    data class ASRResult(
        val text: String?,
        val confidence: Int,
        val language: String?,
        val utterances: List<Utterances>?,
        val global_confidence: Float
    )

    data class ASRResult2(
        val text: String?,
        val utterances: List<Utterances>?
    )

    data class Utterances(
        val text: String?,
        val start_time: Int,
        val end_time: Int,
        val definite: Boolean,
        val language: String?,
        val words: List<Words>?
    )

    data class Words(
        val text: String?,
        val start_time: Int,
        val end_time: Int,
        val blank_duration: Int
    )
    
    data class Addition(
        val duration: String?
    )
    
    data class AudioInfo(
        val duration: Int
    )
    
    // The socket opens asynchronously, so the connection state changes only later, inside the
    // listener callbacks.
    fun connect() {
        /**
         * A call while a socket is already open is ignored.
         */
        if (isConnected) return
        /**
         * Reset so that audio is dropped until the new socket has sent its own parameter frame.
         */
        isParamsSent = false
        
        val request = Request.Builder()
            .url(WS_URL)
            .addHeader("Authorization", "Bearer; ${token}")
            .build()
        
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                isConnected = true
                connectionHandler(true)

                // Because the parameter frame is sent from onOpen, it is the first frame on every
                // socket.
                sendParamsMessage()
            }
            
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                handleASRResult(bytes.toByteArray())
            }
            
            // Reports the drop through connectionHandler first, then passes the throwable's
            // message, or a fixed text when that message is null.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                isConnected = false
                connectionHandler(false)
                errorHandler(t.message ?: "WebSocket connection failed")
            }
            
            // Only isConnected is cleared here; isParamsSent stays as it is until the next connect
            // or disconnect resets it.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                isConnected = false
                connectionHandler(false)
            }
            
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            }
        })
    }
    
    private fun sendParamsMessage() {
        try {
            val paramsData = constructParamMessage()
            // OkHttp's send only queues the frame, so audio sent later goes out behind it in
            // order.
            webSocket?.send(ByteString.of(*paramsData))

            // Mark that the params message has been sent so we can start sending audio
            isParamsSent = true
        } catch (e: Exception) {
            errorHandler("Failed to send params message: ${e.message}")
        }
    }
    
    fun sendAudioData(data: ByteArray, isLast: Boolean = false) {
        // Audio arriving before onOpen has run and the parameter frame is queued is dropped
        // without any error.
        if (!isConnected || !this.isParamsSent) return
        
        try {
            // Each call produces one frame; isLast changes only the flag nibble of the header.
            val message = constructAudioMessage(data, isLast)
            webSocket?.send(ByteString.of(*message))
        } catch (e: Exception) {
            errorHandler("Failed to send audio data: ${e.message}")
        }
    }
    
    fun disconnect() {
        // When onOpen has not yet run, the pending socket is cancelled and this returns early.
        if (!isConnected) {
            webSocket?.cancel()
            webSocket = null
            return
        }
        
        try {
            // 1000 is the WebSocket normal-closure code. The flags are cleared right away instead
            // of waiting for onClosed, so later sendAudioData calls stop at once, and onClosed
            // still reports false when the close completes.
            webSocket?.close(1000, "Closing")
            webSocket = null
            isConnected = false
            isParamsSent = false
        } catch (e: Exception) {
            xloge("ASRWebSocketClientError disconnecting: ${e.message}")
        }
    }
    
    fun isConnection(): Boolean = isConnected
    
    private fun constructParamMessage(): ByteArray {
        val header = constructHeader(
            PROTOCOL_VERSION,
            FULL_CLIENT_REQUEST,
            NO_SEQUENCE_NUMBER,
            JSON,
            GZIP
        )

        // reqid is a fresh UUID for each parameter frame, so every connection gets a new request
        // id. The audio block declares raw pcm at 16000 Hz, 16 bits, one channel, so the bytes
        // passed to sendAudioData must match that format.
        val json = mapOf(
            "app" to mapOf(
                "appid" to appId,
                "cluster" to cluster,
                "token" to token
            ),
            "user" to mapOf(
                "uid" to "388808088185088"
            ),
            "request" to mapOf(
                "reqid" to UUID.randomUUID().toString(),
                "workflow" to "audio_in,resample,partition,vad,fe,decode",
                "nbest" to 1,
                "show_utterances" to true,
                "result_type" to "full",
                "sequence" to 1
            ),
            "audio" to mapOf(
                "format" to "pcm",
                "codec" to "raw",
                "rate" to 16000,
                "bits" to 16,
                "channels" to 1
            )
        )

        val jsonString = gson.toJson(json)
        val jsonBytes = jsonString.toByteArray(Charsets.UTF_8)
        val compressedBytes = gzipCompress(jsonBytes)

        // payload length is 4-byte big-endian
        val payloadLen = compressedBytes.size
        // The shifts and toByte keep one byte each, high byte first; for example, a length of 300
        // (0x12C) becomes 0x00, 0x00, 0x01, 0x2C.
        val sizeField = byteArrayOf(
            (payloadLen shr 24).toByte(), (payloadLen shr 16).toByte(),
            (payloadLen shr 8).toByte(), payloadLen.toByte()
        )

        return concatBytes(header, sizeField, compressedBytes)
    }
    
    private fun constructAudioMessage(audio: ByteArray, isLast: Boolean): ByteArray {
        // The final chunk gets flag 0x2, so its second header byte is 0x22; other chunks get 0x20.
        val messageTypeSpecificFlags = if (isLast) NEGATIVE_SEQUENCE_SERVER_ASSGIN else NO_SEQUENCE_NUMBER

        val header = constructHeader(
            PROTOCOL_VERSION,
            AUDIO_ONLY_CLIENT_REQUEST,
            messageTypeSpecificFlags,
            JSON,
            GZIP
        )

        // Each chunk is gzipped on its own, so every frame is an independent gzip stream.
        val compressedAudio = gzipCompress(audio)
        val audioLen = compressedAudio.size
        val sizeField = byteArrayOf(
            (audioLen shr 24).toByte(), (audioLen shr 16).toByte(),
            (audioLen shr 8).toByte(), audioLen.toByte()
        )

        return concatBytes(header, sizeField, compressedAudio)
    }

    // For the parameter frame, the arguments (1, 1, 0, 1, 1) give the bytes 0x11, 0x10, 0x11,
    // 0x00, where the low nibble of the first byte says the header is one 4-byte unit long.
    private fun constructHeader(
        protocolVersion: Int,
        messageType: Int,
        messageTypeFlag: Int,
        messageSerial: Int,
        messageCompress: Int
    ): ByteArray {
        // first byte: protocol version (4 bits) + header size (4 bits)
        val first = ((protocolVersion shl 4) or 0x01).toByte()
        // second byte: message type (4 bits) + message type flags (4 bits)
        val second = ((messageType shl 4) or messageTypeFlag).toByte()
        // third byte: serialization (4 bits) + compression (4 bits)
        val third = ((messageSerial shl 4) or messageCompress).toByte()
        // fourth byte: reserved (8 bits)
        val fourth = 0x00.toByte()

        return byteArrayOf(first, second, third, fourth)
    }

    // Gzip helpers
    private fun gzipCompress(content: ByteArray): ByteArray {
        val bos = ByteArrayOutputStream()
        GZIPOutputStream(bos).use { gz ->
            gz.write(content)
        }
        return bos.toByteArray()
    }

    private fun gzipDecompress(content: ByteArray): ByteArray {
        val bis = ByteArrayInputStream(content)
        val bos = ByteArrayOutputStream()
        GZIPInputStream(bis).use { gis ->
            val buffer = ByteArray(1024)
            var len = gis.read(buffer)
            // read returns -1 at end of stream, which ends the loop.
            while (len > 0) {
                bos.write(buffer, 0, len)
                len = gis.read(buffer)
            }
        }
        return bos.toByteArray()
    }

    // Frames are built as 4 header bytes, 4 length bytes and n payload bytes, giving 8 + n bytes
    // in total.
    private fun concatBytes(vararg arrays: ByteArray): ByteArray {
        var totalLen = 0
        for (a in arrays) totalLen += a.size
        val out = ByteArray(totalLen)
        var pos = 0
        for (a in arrays) {
            System.arraycopy(a, 0, out, pos, a.size)
            pos += a.size
        }
        return out
    }
    
    private fun handleASRResult(data: ByteArray) {
        try {
            // Parse header: first byte bits
            val headerSize = data[0].toInt() and 0x0F
            // The message type is the high nibble of the second byte. headerSize counts 4-byte
            // units, so a header byte of 0x11 gives 1, which means 4 bytes.
            val messageType = (data[1].toInt() and 0xF0) shr 4
            val messageCompression = data[2].toInt() and 0x0F

            var payloadOffset = headerSize * 4
            val payload: ByteArray = when (messageType) {
                FULL_SERVER_RESPONSE -> {
                    // Full responses carry a 4-byte size field after the header, which is skipped
                    // here.
                    payloadOffset += 4
                    data.copyOfRange(payloadOffset, data.size)
                }
                SERVER_ACK -> {
                    // Skip the sequence number, and the payload size when present
                    val start = if (data.size > payloadOffset + 8) payloadOffset + 8 else payloadOffset + 4
                    // If the frame is longer than header plus 8, both the sequence number and the
                    // size are skipped. An 8-byte ack gives start 8 and an empty payload, which is
                    // then ignored.
                    if (data.size > start) data.copyOfRange(start, data.size) else ByteArray(0)
                }
                ERROR_MESSAGE_FROM_SERVER -> {
                    // Reads a 4-byte big-endian error code; masking with 0xFF stops negative bytes
                    // from sign-extending into higher bits.
                    val errorCode = (((data[payloadOffset].toInt() and 0xFF) shl 24) or
                            ((data[payloadOffset + 1].toInt() and 0xFF) shl 16) or
                            ((data[payloadOffset + 2].toInt() and 0xFF) shl 8) or
                            (data[payloadOffset + 3].toInt() and 0xFF)).toInt()
                    // Skips the error code and the size field that follows it.
                    payloadOffset += 8
                    val payloadMsg = data.copyOfRange(payloadOffset, data.size)
                    xloge("ASRWebSocketClientServer error: $errorCode")
                    payloadMsg
                }
                else -> {
                    xloge("ASRWebSocketClientUnsupported message type: $messageType")
                    return
                }
            }

            // Frames without a body, such as bare acks, produce no callback.
            if (payload.isEmpty()) return

            // Decompresses only when the compression nibble is 1; any other value is treated as
            // plain UTF-8 JSON.
            val uncompressed = if (messageCompression == GZIP) gzipDecompress(payload) else payload
            val jsonStr = String(uncompressed, Charsets.UTF_8)

            val response = gson.fromJson(jsonStr, ASRResponse::class.java)
            // Only code 1000 counts as success. Error frames reach this point too and go to
            // errorHandler when their code differs.
            if (response.code == 1000) {
                response.result?.forEach { result ->
                    val text = result.text ?: ""
                    if (text.isNotEmpty()) {
                        resultHandler(text)
                    }
                }
            } else {
                val errorMsg = response.message ?: "Unknown error"
                xloge("ASRWebSocketClientFull error response: $jsonStr")
                errorHandler("ASR error: ${response.code} - $errorMsg")
            }
        } catch (e: Exception) {
            // This catch covers frames shorter than the offsets read above, broken gzip data and
            // JSON that Gson cannot parse, and reports each case through errorHandler.
            xloge("ASRWebSocketClientError parsing ASR result: ${e.message}")
            errorHandler("Failed to parse ASR result: ${e.message}")
        }
    }
}
