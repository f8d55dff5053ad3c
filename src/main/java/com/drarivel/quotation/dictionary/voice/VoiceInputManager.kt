package com.drarivel.quotation.dictionary.voice

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.briralin.library.ext.xlogd
import com.briralin.library.ext.xloge

/**
 * Voice input manager
 *
 * Integrates audio capture and speech recognition functionality
 *
 * @property onVoiceInputComplete Complete callback after recording ends, returns final recognition text
 * @property onVoiceInputError Error callback
 * @property onConnectionStateChanged Connection state changed callback
 */
class VoiceInputManager(
    private val context: Context,
    private val onVoiceInputComplete: (String) -> Unit,
    private val onVoiceInputError: (String) -> Unit = {},
    private val onConnectionStateChanged: (Boolean) -> Unit = {}
) {

    companion object {
        private const val TAG = "VoiceInputManager"
        /**
         * At 32000 bytes per second, 1 MB (1048576 bytes) is about 32.8 s of unsent audio.
         */
        private const val MAX_BUFFER_SIZE = 1024 * 1024 // 1MB buffer limit
        /**
         * At 32000 bytes per second, one send every 100 ms carries about 3200 bytes.
         */
        private const val SEND_INTERVAL_MS = 100L // Send audio chunk every 100ms
    }

    private var audioRecorder: AudioRecorder? = null
    private var asrClient: ASRWebSocketClient? = null

    // 使用主线程Handler确保onVoiceInputComplete在主线程调用
    private val mainHandler = Handler(Looper.getMainLooper())

    // 当前最终的识别结果
    private var finalRecognitionResult: String? = null
    // Set only after the recorder has started, so handleAudioData drops chunks read before that.
    private var isRunning = false
    // Starts at 0, so the first chunk is sent at once.
    private var lastSendTime = 0L
    private var totalAudioSize = 0L

    // Handler for delayed stop operation
    private var stopHandler: Handler = Handler(Looper.getMainLooper())
    private val stopRunnable: Runnable = Runnable {
        stopInternal()
    }
    // Close scheduled by stopInternal and not yet run
    private var pendingClose: Runnable? = null

    // Audio data buffer
    private val audioDataBuffer = mutableListOf<ByteArray>()

    // Store configuration
    private var appId: String = ""
    private var token: String = ""
    private var cluster: String = ""

    /**
     * Configure ASR parameters
     *
     * @param appId APP ID
     * @param token Access token
     * @param cluster Cluster ID
     */
    fun configure(appId: String, token: String, cluster: String) {
        this.appId = appId
        this.token = token
        this.cluster = cluster
    }

    /**
     * Start voice input
     *
     * @return Is start successful
     */
    fun start(): Boolean {
        // Check if already running
        if (isRunning) {
            return false
        }

        // Checks the values given to configure, not ASRConfig.
        if (appId.isEmpty() || token.isEmpty() || cluster.isEmpty()) {
            xloge("ASR configuration is incomplete")
            onVoiceInputError("ASR configuration is incomplete")
            return false
        }

        // Check network connection before starting
        if (!isNetworkAvailable()) {
            xloge("Network is not available")
            onVoiceInputError("Network is not available")
            return false
        }

        // Finish a close still pending from the previous session before starting a new one
        pendingClose?.let {
            stopHandler.removeCallbacks(it)
            it.run()
        }

        // Recognition results are only stored here, and the last one before stop is what
        // stopInternal reports. Error and connection callbacks are posted to the main thread.
        try {
            // Initialize audio recorder
            audioRecorder = AudioRecorder(context)

            // Initialize ASR client
            asrClient = ASRWebSocketClient(
                appId = appId,
                token = token,
                cluster = cluster,
                resultHandler = { text ->
                    // Store the final recognition result
                    finalRecognitionResult = text
                },
                errorHandler = { error ->
                    xloge("ASR error: $error")
                    // 确保onVoiceInputError在主线程调用
                    mainHandler.post {
                        onVoiceInputError(error)
                    }
                },
                connectionHandler = { connected ->
                    // 确保onConnectionStateChanged在主线程调用
                    mainHandler.post {
                        onConnectionStateChanged.invoke(connected)
                    }
                }
            )

            // Connect ASR
            asrClient?.connect()

            // Start recording
            val success = audioRecorder?.startRecording(
                callback = { audioData ->
                    handleAudioData(audioData)
                },
                saveToFile = false // Do not save to file, send directly for recognition
            ) ?: false

            if (success) {
                isRunning = true
                return true
            } else {
                xloge("Failed to start recording")
                cancel()
                return false
            }

        } catch (e: Exception) {
            xloge("Error starting voice input: ${e.message}")
            cancel()
            return false
        }
    }

    /**
     * Handle audio data
     */
    @Synchronized
    private fun handleAudioData(audioData: ByteArray) {
        // Runs on the recording thread. Chunks arriving after stopInternal clears isRunning are
        // dropped.
        if (!isRunning) return

        // Add to buffer
        totalAudioSize += audioData.size

        // Check buffer size
        if (totalAudioSize > MAX_BUFFER_SIZE) {
            xloge("Audio buffer size exceeds limit: $totalAudioSize")
            audioDataBuffer.clear()
            totalAudioSize = 0
            return
        }

        audioDataBuffer.add(audioData)

        // Check if need to send
        val currentTime = System.currentTimeMillis()
        // Example: with the last send at 1000 ms, a chunk at 1080 ms is buffered, and a chunk at
        // 1160 ms sends both.
        if (currentTime - lastSendTime >= SEND_INTERVAL_MS) {
            sendBufferedAudioData()
            lastSendTime = currentTime
        }
    }

    /**
     * Send buffered audio data
     * @param isLast Whether this is the last audio data
     */
    @Synchronized
    private fun sendBufferedAudioData(isLast: Boolean = false) {
        if (audioDataBuffer.isEmpty()) return

        // Combine all buffered data
        val totalSize = audioDataBuffer.sumOf { it.size }
        // Example: three 2560-byte chunks become one 7680-byte array, in arrival order.
        val combinedData = ByteArray(totalSize)
        var offset = 0
        for (data in audioDataBuffer) {
            System.arraycopy(data, 0, combinedData, offset, data.size)
            offset += data.size
        }

        // Send to ASR - pass isLast to determine seq based on recording stop status
        asrClient?.sendAudioData(combinedData, isLast)

        // Clear buffer
        audioDataBuffer.clear()
        totalAudioSize = 0
    }

    /**
     * Stop voice input (with delay to ensure audio buffer is flushed)
     */
    fun stop() {
        xlogd("Scheduling voice input stop...")
        // Schedule delayed stop to ensure audio data is properly flushed
        stopHandler.postDelayed(stopRunnable, 300)
    }

    /**
     * Internal method to stop voice input
     */
    private fun stopInternal() {
        if (!isRunning) return

        // Cleared before the final flush so handleAudioData stops adding chunks.
        isRunning = false

        // Resources close 300 ms after the final flush, about 600 ms after stop(). The result is
        // read only after that delay.
        try {
            // Send any remaining audio data,标记为最后一个数据包
            if (audioDataBuffer.isNotEmpty()) {
                sendBufferedAudioData(isLast = true)
            }

            // Wait a bit before closing resources
            val close = Runnable {
                pendingClose = null
                // Stop recording
                audioRecorder?.stopRecording()
                audioRecorder = null

                // Disconnect ASR
                asrClient?.disconnect()
                asrClient = null

                // Clear buffer
                synchronized(this@VoiceInputManager) {
                    audioDataBuffer.clear()
                    totalAudioSize = 0
                }

                // Call completion callback with final recognition result
                finalRecognitionResult?.let { result ->
                    // 确保onVoiceInputComplete在主线程调用
                    mainHandler.post {
                        onVoiceInputComplete.invoke(result)
                    }
                } ?: run {
                    // If no final result received, call error callback
                    mainHandler.post {
                        // Reached only when no result was stored. A stored empty string still goes
                        // to onVoiceInputComplete.
                        onVoiceInputError.invoke("No speech detected or result returned")
                    }
                }

                // Reset final result
                finalRecognitionResult = null
            }
            pendingClose = close
            stopHandler.postDelayed(close, 300)

        } catch (e: Exception) {
            xloge("Error stopping voice input: ${e.message}")
        }
    }

    /**
     * Cancel voice input (without sending result)
     */
    fun cancel() {
        // Cancel any scheduled stop
        stopRunnable.let { stopHandler.removeCallbacks(it) }

        // Only the pending stopRunnable is removed; a close already scheduled by stopInternal
        // still runs and reports its result. Cancel itself calls neither callback.
        isRunning = false

        try {
            // Stop recording
            audioRecorder?.stopRecording()
            audioRecorder = null

            // Disconnect ASR (without waiting for result)
            asrClient?.disconnect()
            asrClient = null

            // Clear buffer
            synchronized(this) {
                audioDataBuffer.clear()
                totalAudioSize = 0
            }

        } catch (e: Exception) {
            xloge("Error cancelling voice input: ${e.message}")
        }
    }

    /**
     * Check if voice input is running
     */
    fun isRunning() = isRunning

    /**
     * Check network availability
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // VALIDATED means the system confirmed internet access on this network; a network behind a
        // sign-in page fails the check.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

}
