package com.briralin.library.bus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.briralin.library.net.BaseClient
import com.briralin.library.net.event.NetworkErrorEvent

/**
 * 全局事件：needLoginEvent 在接口返回 401（登录失效）时发出，取自 BaseClient.networkErrorLiveData。
 * 它是一次性事件：后来注册的观察者（如重新登录后新建的首页）不会再收到注册前发出的旧事件。
 */
object GlobalEventBus {
    val needLoginEvent: LiveData<NetworkErrorEvent> = object : MediatorLiveData<NetworkErrorEvent>() {
        private var sent = 0

        override fun setValue(value: NetworkErrorEvent?) {
            sent++
            super.setValue(value)
        }

        override fun observeForever(observer: Observer<in NetworkErrorEvent>) {
            val seen = sent
            super.observeForever { if (sent > seen) observer.onChanged(it) }
        }
    }.apply {
        addSource(BaseClient.networkErrorLiveData) {
            if (it is NetworkErrorEvent.TokenInvalid) value = it
        }
    }
}
