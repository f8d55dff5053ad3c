/*
 * Equal type and message make equal events; BaseViewModel tells repeats apart by identity.
 */
package com.briralin.bislibrary.bean

/**
 * 页面状态事件：加载中、加载完成，其余类型（如错误）交给页面的 onReceivedStateEvent
 */
data class StateEvent(val type: Int, val msg: String? = null) {
    companion object {
        const val LOADING = 1
        const val LOADED = 2
        const val ERROR = 3
    }
}
