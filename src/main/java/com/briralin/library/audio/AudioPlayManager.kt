/*
 * Plays 16 kHz mono 16-bit PCM chunks through an AudioTrack in stream mode. writeStreamData builds
 * the track when the first data arrives, keeps a copy of each chunk in a size-capped cache and
 * queues the chunk. A daemon write thread takes chunks from the queue and writes them to the
 * track. When the queue empties, a single-thread executor polls the playback head until it has
 * passed every frame written this session, then calls the completion listener once. pause, resume
 * and stop move the state between IDLE, PLAYING and PAUSED; replay restarts playback from the
 * cache.
 */
package com.briralin.library.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import com.briralin.library.ext.xloge
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * 流式音频播放管理器
 * 使用 AudioTrack API - 用于流式语音播放
 */
class AudioPlayManager private constructor() {

    private enum class AudioState {
        IDLE, PLAYING, PAUSED
    }

    private val sampleRate = 16000
    private val channelMask = AudioFormat.CHANNEL_OUT_MONO
    private val pcmFormat = AudioFormat.ENCODING_PCM_16BIT

    private var audioTrack: AudioTrack? = null
    /**
     * A bounded queue of 1500 chunks sits between callers and the write thread; a full queue makes
     * offer return false instead of blocking.
     */
    private val writeQueue = LinkedBlockingQueue<ByteArray>(MAX_QUEUE_SIZE)
    private var writeThread: Thread? = null

    /**
     * Holds chunks for replay, trimmed oldest first so the total stays within 10 MB; callers use
     * it under synchronized(this).
     */
    private val audioCache = mutableListOf<ByteArray>()
    private var cacheSizeBytes: Long = 0

    @Volatile
    private var currentState = AudioState.IDLE

    @Volatile
    private var isWriteThreadRunning = false

    // 播放完成检测
    @Volatile private var sessionFramesWritten: Long = 0
    /**
     * Holds the head position when the track was built; played frames are counted from here so
     * that each session starts at zero.
     */
    @Volatile private var sessionStartHeadPosition: Int = 0
    @Volatile private var completionNotified = false
    @Volatile private var completionPending = false

    private var completionListener: (() -> Unit)? = null

    private val completionThreads = ThreadFactory { runnable ->
        Thread(runnable, "AudioCompletionCheck").apply { isDaemon = true }
    }
    /**
     * It is volatile because release replaces the executor while other threads may submit checks
     * to it.
     */
    @Volatile private var completionExecutor = Executors.newSingleThreadExecutor(completionThreads)

    companion object {
        private const val MAX_QUEUE_SIZE = 1500  // 队列容量
        private const val MAX_CACHE_SIZE_MB = 10 // 最大缓存10MB
        val instance: AudioPlayManager by lazy { AudioPlayManager() }
    }

    /**
     * 懒加载初始化 AudioTrack（首次收到数据时才创建）
     */
    @Synchronized
    private fun lazyInitAudioTrack() {
        // The method is @Synchronized, so two threads sending their first chunk together still
        // build only one track.
        if (audioTrack != null) return

        try {
            val minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, pcmFormat)

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)  // 媒体播放
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)  // 语音内容
                .build()

            val audioFormat = AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setChannelMask(channelMask)
                .setEncoding(pcmFormat)
                .build()

            audioTrack = AudioTrack.Builder()
                .setAudioAttributes(audioAttributes)
                .setAudioFormat(audioFormat)
                .setBufferSizeInBytes(minBufferSize * 2)  // 适度缓冲
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build()

            audioTrack?.play()

            // 启动写入线程
            startWriteThread()

            currentState = AudioState.PLAYING
            
            // 记录本次会话起始位置
            sessionStartHeadPosition = audioTrack?.playbackHeadPosition ?: 0
            sessionFramesWritten = 0
            completionNotified = false
            completionPending = false
            
            xloge("AudioPlayManager.lazyInitAudioTrack() - 初始化完成，sessionStartHeadPosition=$sessionStartHeadPosition")
        } catch (e: Exception) {
            // On failure audioTrack stays null, so writeStreamData returns false and the state
            // stays as it was.
            xloge("AudioTrack 初始化失败: ${e.message}")
        }
    }

    /**
     * 启动数据写入线程
     */
    private fun startWriteThread() {
        if (isWriteThreadRunning) return

        isWriteThreadRunning = true
        writeThread = thread(isDaemon = true, name = "AudioWriteThread") {
            while (isWriteThreadRunning) {
                try {
                    // take blocks while the queue is empty; stopWriteThread's interrupt wakes it,
                    // and the InterruptedException ends the loop.
                    val data = writeQueue.take()

                    // A chunk taken while paused waits for resume; one taken after stop is discarded.
                    while (currentState == AudioState.PAUSED) Thread.sleep(30)
                    if (currentState == AudioState.PLAYING) {
                        // One frame is 2 bytes here. For example, a 640-byte chunk adds 320
                        // frames, which is 20 ms at 16000 Hz.
                        sessionFramesWritten += data.size / 2  // PCM16位数据，每帧2字节
                        completionNotified = false
                        audioTrack?.write(data, 0, data.size)
                        
                        // 检查是否需要检测播放完成
                        if (writeQueue.isEmpty()) {
                            // Completion is checked only once the queue has drained, so the check
                            // does not run between chunks while data is still queued.
                            requestCompletionIfNeeded()
                        }
                    }
                } catch (e: InterruptedException) {
                    break
                } catch (e: Exception) {
                    xloge("写入异常: ${e.message}")
                }
            }
        }
    }

    /**
     * 停止写入线程
     */
    private fun stopWriteThread() {
        if (!isWriteThreadRunning) return

        isWriteThreadRunning = false
        // Clearing first drops pending chunks. The join then waits at most 3 s, so stop cannot
        // hang if the thread is stuck in a write.
        writeQueue.clear()
        writeThread?.interrupt()
        writeThread?.join(3000)
        writeThread = null
    }

    /**
     * 请求播放完成检测
     */
    private fun requestCompletionIfNeeded() {
        // At most one check runs at a time. After notification, none runs again until more data is
        // written, a new track is built or stop() resets the flags.
        if (completionNotified || completionPending) return

        completionPending = true
        // The start is a snapshot; frames written are read live, counted before each write, so a
        // chunk being written is never taken as played. A non-empty queue ends the loop.
        val sessionStart = sessionStartHeadPosition
        val notifyOnce: () -> Unit = notify@{
            try {
                while (isWriteThreadRunning && currentState == AudioState.PLAYING && writeQueue.isEmpty()) {
                    val track = audioTrack ?: return@notify

                    // The Int difference wraps along with the head, and the mask reads it as an
                    // unsigned 32-bit count. For example, a start of 2147483000 and a head that
                    // wrapped to -2147483000 give 1296 played frames.
                    val playedFrames = (track.playbackHeadPosition - sessionStart).toLong() and 0xFFFFFFFFL
                    if (playedFrames >= sessionFramesWritten) {
                        completionNotified = true
                        completionListener?.invoke()
                        return@notify
                    }

                    Thread.sleep(30)
                }
            } catch (_: InterruptedException) {
            } finally {
                completionPending = false
            }
        }

        // Because of the pending flag, this executor holds at most one check at a time.
        completionExecutor.submit(notifyOnce)
    }





    /**
     * 写入流式数据
     */
    fun writeStreamData(data: ByteArray): Boolean {
        if (data.isEmpty()) return false
        // Chunks that arrive while paused are rejected and are neither cached nor queued.
        if (currentState == AudioState.PAUSED) return false

        // 第一次收到数据时初始化
        lazyInitAudioTrack()
        if (audioTrack == null) return false

        // 加入缓存
        addToCache(data)

        // 放入写入队列（不阻塞，队列已满时返回 false）
        val success = writeQueue.offer(data)
        if (!success) {
            xloge("写入队列已满")
        }
        return success
    }

    private fun addToCache(data: ByteArray) {
        synchronized(this) {
            val dataSize = data.size.toLong()

            // 检查缓存大小
            if (cacheSizeBytes + dataSize > MAX_CACHE_SIZE_MB * 1024 * 1024) {
                // 清理旧数据
                while (audioCache.isNotEmpty() && cacheSizeBytes + dataSize > MAX_CACHE_SIZE_MB * 1024 * 1024) {
                    val removed = audioCache.removeAt(0)
                    cacheSizeBytes -= removed.size
                }
            }

            audioCache.add(data)
            cacheSizeBytes += dataSize
        }
    }

    fun pause() {
        if (currentState != AudioState.PLAYING) return
        audioTrack?.pause()
        currentState = AudioState.PAUSED
    }

    fun resume() {
        when (currentState) {
            AudioState.PAUSED -> {
                audioTrack?.play()
                currentState = AudioState.PLAYING
                // The write thread starts checks only after a write, so resuming with an empty
                // queue has to start the check here.
                if (writeQueue.isEmpty()) requestCompletionIfNeeded()
            }
            // From IDLE a track is built only if none exists; no queued data is restored.
            AudioState.IDLE -> {
                // 可以尝试重新初始化
                lazyInitAudioTrack()
            }
            else -> {}
        }
    }

    /**
     * 停止播放
     * @param audioCompletion 是否通知播放完成（默认true=自然结束，false=手动停止）
     */
    fun stop(audioCompletion : Boolean = true) {
        stopWriteThread()

        // stop() is called only from PLAYING or PAUSED, but flush and release run in every state
        // on any track that exists.
        if (currentState == AudioState.PLAYING || currentState == AudioState.PAUSED) {
            audioTrack?.stop()
        }
        audioTrack?.flush()
        audioTrack?.release()
        audioTrack = null

        synchronized(this) {
            audioCache.clear()
            cacheSizeBytes = 0
        }

        currentState = AudioState.IDLE
        completionNotified = false
        completionPending = false
        sessionStartHeadPosition = 0
        sessionFramesWritten = 0

        // 正常播放完成才通知
        if (audioCompletion) {
            // The listener runs on the thread that called stop, not on the completion executor.
            completionListener?.invoke()
        }
        xloge("AudioPlayManager.stop() - 停止完成，状态已重置为 IDLE")
    }

    /**
     * 重播缓存数据
     */
    fun replay() {
        // stop() 会清空缓存，先保留一份
        val cached = synchronized(this) { audioCache.toList() }
        // Called with false, so no completion is reported as replay begins.
        stop(false)
        // This builds a fresh track and write thread, which set the state to PLAYING and start a
        // new frame count.
        lazyInitAudioTrack()

        if (cached.isNotEmpty()) {
            val track = audioTrack
            // Fed from a separate thread that waits for queue space while this track is current.
            thread(isDaemon = true, name = "AudioReplayFeed") {
                for (data in cached) {
                    // Comparing identities stops the feed once stop or another replay has replaced
                    // this track.
                    if (audioTrack !== track) break
                    // stop cleared the cache, so each chunk is cached again as it is fed, and a
                    // later replay can repeat it.
                    addToCache(data)
                    while (isWriteThreadRunning && audioTrack === track &&
                        !writeQueue.offer(data, 30, TimeUnit.MILLISECONDS)) {
                    }
                }
            }
        }
    }

    /**
     * 清空缓存
     */
    fun clearCache() {
        synchronized(this) {
            audioCache.clear()
            cacheSizeBytes = 0
        }
    }

    @Synchronized
    fun release() {
        // stop() runs with its default of true, so releasing the manager also calls the completion
        // listener.
        stop()
        currentState = AudioState.IDLE
        // Interrupts any running completion check. The manager is a singleton that plays again
        // later, so a fresh executor (no thread until used) takes the next checks.
        completionExecutor.shutdownNow()
        completionExecutor = Executors.newSingleThreadExecutor(completionThreads)
    }

    fun getState(): String {
        val queueSize = writeQueue.size
        val cacheCount = audioCache.size
        return "State=$currentState, Queue=$queueSize, Cache=$cacheCount, Size=${cacheSizeBytes / 1024}KB"
    }

    /**
     * The listener may be called from the completion executor's daemon thread or from whichever
     * thread calls stop, so it must not assume the main thread.
     */
    fun setOnCompletionListener(listener: (() -> Unit)?) {
        this.completionListener = listener
    }

    fun isPlaying(): Boolean = currentState == AudioState.PLAYING
    fun isPaused(): Boolean = currentState == AudioState.PAUSED
    fun isIdle(): Boolean = currentState == AudioState.IDLE
}
