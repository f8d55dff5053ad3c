/*
 * Holds an ordered list of text tasks under a single playId and tracks whether they are being
 * worked through. Tasks go in with addToQueue, startProcessing switches processing on, and each
 * processNextTask call hands out one task. The call that finds the queue empty clears the state
 * and fires the completion callback with the finished playId. clearQueue and resetState drop state
 * without any callback.
 */
package com.briralin.library.audio

import com.briralin.library.ext.xloge
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * TTS任务队列管理器
 */
class TtsTaskQueueManager {

    private val taskQueue = ConcurrentLinkedQueue<TtsTextTask>()
    private val isProcessingQueue = AtomicBoolean(false)
    private var currentTask: TtsTextTask? = null
    /**
     * Set only when the first task of a batch lands in an empty, idle queue; later batches keep
     * the existing id whatever playId they pass.
     */
    private var _queuePlayId: String? = null

    // 回调接口
    private var onTaskStartCallback: ((TtsTextTask, String?) -> Unit)? = null
    private var onQueueCompleteCallback: ((String?) -> Unit)? = null

    /**
     * 设置任务开始回调
     */
    fun setOnTaskStartCallback(callback: (TtsTextTask, String?) -> Unit) {
        this.onTaskStartCallback = callback
    }

    /**
     * 设置队列完成回调
     */
    fun setOnQueueCompleteCallback(callback: (String?) -> Unit) {
        this.onQueueCompleteCallback = callback
    }

    /**
     * 添加任务到队列
     * @param tasks 任务列表
     * @param playId 播放ID，如果队列为空则设置此playId
     * @return 成功添加的任务数
     */
    fun addToQueue(tasks: List<TtsTextTask>, playId: String): Int {
        if (tasks.isEmpty()) return 0
        var flag = 0
        tasks.forEachIndexed { index, textTask ->
            // 如果队列为空且没有正在处理的任务，设置这个playId
            if (index == 0 && taskQueue.isEmpty() && !isProcessingQueue.get()) {
                _queuePlayId = playId
                xloge("队列批量初始化，设置playId: $playId")
            }
            // offer on an unbounded ConcurrentLinkedQueue always returns true, so the count equals
            // tasks.size.
            if (taskQueue.offer(textTask)) flag++
        }
        xloge("批量添加 $flag/${tasks.size} 个任务到队列，playId: $_queuePlayId")
        return flag
    }

    /**
     * 处理下一个任务
     * @return 下一个任务，队列为空时返回null
     */
    fun processNextTask(): TtsTextTask? {
        val task = taskQueue.poll()

        // Each call on an empty queue fires the completion callback, even if processing never
        // started; the id passed is then null.
        if (task == null) {
            // 队列为空，处理完成
            isProcessingQueue.set(false)
            val completedPlayId = _queuePlayId
            _queuePlayId = null // 重置playId
            currentTask = null

            xloge("任务队列已全部处理完成，playId: $completedPlayId")

            // 通知队列完成
            onQueueCompleteCallback?.invoke(completedPlayId)
            return null
        }

        // 开始处理新任务
        currentTask = task
        xloge("开始处理任务: $task, 队列playId: $_queuePlayId")

        // 通知任务开始
        onTaskStartCallback?.invoke(task, _queuePlayId)
        return task
    }

    /**
     * 开始处理队列
     * @return 是否成功开始处理（如果已经在处理则返回false）
     */
    fun startProcessing(): Boolean {
        // Only the caller that changes false to true gets true; a second call while processing
        // gets false.
        return isProcessingQueue.compareAndSet(false, true)
    }

    /**
     * 清空队列
     */
    fun clearQueue() {
        // No completion callback fires here, unlike the empty-queue path of processNextTask.
        val wasProcessing = isProcessingQueue.get()
        taskQueue.clear()
        isProcessingQueue.set(false)
        currentTask = null
        val oldPlayId = _queuePlayId
        _queuePlayId = null

        xloge("任务队列已清空，原playId: $oldPlayId, 原处理状态: $wasProcessing")
    }

    /**
     * 获取队列大小
     */
    fun getQueueSize(): Int = taskQueue.size

    /**
     * 是否正在处理队列
     */
    fun isProcessingQueue(): Boolean = isProcessingQueue.get()

    /**
     * 获取当前队列的playId
     */
    fun getQueuePlayId(): String = _queuePlayId ?: ""

    /**
     * 获取当前处理的任务
     */
    fun getCurrentTask(): TtsTextTask? = currentTask

    /**
     * 队列是否为空
     */
    fun isEmpty(): Boolean = taskQueue.isEmpty()

    /**
     * 重置队列状态
     */
    fun resetState() {
        // Unlike clearQueue, the queued tasks stay in place.
        isProcessingQueue.set(false)
        currentTask = null
        _queuePlayId = null
        xloge("队列状态已重置")
    }

    /**
     * 获取队列状态信息
     */
    fun getQueueStatus(): String {
        val size = taskQueue.size
        val processing = isProcessingQueue.get()
        val playId = _queuePlayId
        val currentTaskId = currentTask?.id

        return "QueueStatus(size=$size, processing=$processing, playId=$playId, currentTask=$currentTaskId)"
    }
}
