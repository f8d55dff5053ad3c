package com.briralin.library.bus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.briralin.library.net.BaseClient
import com.briralin.library.net.event.NetworkErrorEvent

/**
 * 全局事件：needLoginEvent 在接口返回 401（登录失效）时发出，取自 BaseClient.networkErrorLiveData
 */
object GlobalEventBus {
    val needLoginEvent: LiveData<NetworkErrorEvent> = MediatorLiveData<NetworkErrorEvent>().apply {
        addSource(BaseClient.networkErrorLiveData) {
            if (it is NetworkErrorEvent.TokenInvalid) value = it
        }
    }
}
