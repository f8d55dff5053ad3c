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

    fun observeState(owner: LifecycleOwner, observer: (StateEvent) -> Unit) {
        stateEvent.observe(owner) { observer(it) }
    }

    fun startLoading(msg: String = "") {
        post(StateEvent(StateEvent.LOADING, msg))
    }

    fun stopLoading() {
        post(StateEvent(StateEvent.LOADED))
    }

    fun postError(code: String, msg: String) {
        post(StateEvent(StateEvent.ERROR, msg))
    }

    /** 每个事件按顺序送到页面（postValue 只留下主线程处理前的最后一个，加载完成会被随后的错误覆盖） */
    private fun post(event: StateEvent) {
        main.post { stateEvent.value = event }
    }
}
