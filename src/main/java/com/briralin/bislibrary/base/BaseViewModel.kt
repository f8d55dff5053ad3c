/*
 * Lets pages observe loading, loaded and error events; each event is set on the main thread in the
 * order posted.
 */
package com.briralin.bislibrary.base

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.briralin.bislibrary.bean.StateEvent

/**
 * 所有页面 ViewModel 的基类：通过 StateEvent 通知页面加载中、加载完成和错误
 */
open class BaseViewModel : ViewModel() {

    private val stateEvent = MutableLiveData<StateEvent>()
    private val main = Handler(Looper.getMainLooper())
    @Volatile
    private var lastError: StateEvent? = null

    fun observeState(owner: LifecycleOwner, observer: (StateEvent) -> Unit) {
        // 已送达过的错误不再重复送给新订阅的页面
        val stale = stateEvent.value?.takeIf { it === lastError }
        stateEvent.observe(owner) { if (it !== stale) observer(it) }
    }

    fun startLoading(msg: String = "") {
        post(StateEvent(StateEvent.LOADING, msg))
    }

    fun stopLoading() {
        post(StateEvent(StateEvent.LOADED))
    }

    fun postError(code: String, msg: String) {
        val event = StateEvent(StateEvent.ERROR, msg)
        lastError = event
        post(event)
    }

    /** 每个事件按顺序送到页面（postValue 只留下主线程处理前的最后一个，加载完成会被随后的错误覆盖） */
    private fun post(event: StateEvent) {
        main.post { stateEvent.value = event }
    }
}
