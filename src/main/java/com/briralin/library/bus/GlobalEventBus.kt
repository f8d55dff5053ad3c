/*
 * Turns BaseClient's token-invalid errors into an event that reaches only observers registered
 * before it was sent. Every setValue increments sent. Each observer is wrapped in one that
 * remembers sent at registration and forwards only later values. The wrappers map lets
 * removeObserver find the wrapper for the observer a caller passes.
 */
package com.briralin.library.bus

import androidx.lifecycle.LifecycleOwner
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
        private val wrappers = HashMap<Observer<in NetworkErrorEvent>, Observer<in NetworkErrorEvent>>()

        override fun setValue(value: NetworkErrorEvent?) {
            sent++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in NetworkErrorEvent>) {
            val seen = sent
            // Example: with sent = 3 at registration, LiveData's replay of the stored value still
            // sees 3 and is dropped; the next setValue makes sent 4 and is forwarded.
            val wrapper = Observer<NetworkErrorEvent> { if (sent > seen) observer.onChanged(it) }
            wrappers[observer] = wrapper
            super.observe(owner, wrapper)
        }

        override fun observeForever(observer: Observer<in NetworkErrorEvent>) {
            val seen = sent
            val wrapper = Observer<NetworkErrorEvent> { if (sent > seen) observer.onChanged(it) }
            wrappers[observer] = wrapper
            super.observeForever(wrapper)
        }

        override fun removeObserver(observer: Observer<in NetworkErrorEvent>) {
            // LiveData can pass the wrapper itself, as removeObservers does, so a map entry
            // holding it is dropped by value before the lookup by key.
            wrappers.values.remove(observer)
            val wrapper: Observer<in NetworkErrorEvent> = wrappers.remove(observer) ?: observer
            super.removeObserver(wrapper)
        }
    }.apply {
        addSource(BaseClient.networkErrorLiveData) {
            // Other network errors are not re-emitted.
            if (it is NetworkErrorEvent.TokenInvalid) value = it
        }
    }
}
