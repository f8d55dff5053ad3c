/*
 * Runs only the last action posted within the delay, on the main thread, by cancelling the pending
 * runnable before each new post.
 */
package com.drarivel.quotation.dictionary.utils

import android.os.Handler
import android.os.Looper

/**
 * 用于处理UI事件的去抖动工具类。
 * @param delay 去抖动延迟时间（毫秒）
 */
class DebounceUtil(private val delay: Long = 500L) {
    private val handler = Handler(Looper.getMainLooper())
    private var runnable: Runnable? = null

    /**
     * 执行操作。
     * @param action 要执行的操作
     */
    fun debounce(action: () -> Unit) {
        // With the default 500 ms delay, calls at 0 and 300 ms run only the second action, at 800
        // ms.
        runnable?.let { handler.removeCallbacks(it) }
        val newRunnable = Runnable {
            action()
        }
        runnable = newRunnable
        handler.postDelayed(newRunnable, delay)
    }

    /**
     * 取消当前待处理的操作。
     */
    fun cancel() {
        runnable?.let { handler.removeCallbacks(it) }
        handler.removeCallbacksAndMessages(null)
    }
}
