package com.briralin.bislibrary.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.briralin.bislibrary.bean.StateEvent

/**
 * 所有页面 ViewModel 的基类：通过 StateEvent 通知页面加载中、加载完成和错误
 */
open class BaseViewModel : ViewModel() {

    private val stateEvent = MutableLiveData<StateEvent>()

    fun observeState(owner: LifecycleOwner, observer: (StateEvent) -> Unit) {
        stateEvent.observe(owner) { observer(it) }
    }

    fun startLoading(msg: String = "") {
        stateEvent.postValue(StateEvent(StateEvent.LOADING, msg))
    }

    fun stopLoading() {
        stateEvent.postValue(StateEvent(StateEvent.LOADED))
    }

    fun postError(code: String, msg: String) {
        stateEvent.postValue(StateEvent(StateEvent.ERROR, msg))
    }
}
