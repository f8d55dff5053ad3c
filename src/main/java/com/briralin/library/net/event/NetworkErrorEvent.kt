package com.briralin.library.net.event

/**
 * 页面级网络错误事件
 */
sealed class NetworkErrorEvent(
    open val path: String,
    open val code: Int,
    open val msg: String = "",
) {
    /** Token 无效 */
    data class TokenInvalid(
        override val path: String,
        override val code: Int = 401,
        override val msg: String = "登录已过期，请重新登录",
    ) : NetworkErrorEvent(path, code, msg)

    /** 403：暂无权限访问 */
    data class PermissionDenied(
        override val path: String,
        override val code: Int = 403,
        override val msg: String = "暂无权限访问，请联系管理员",
    ) : NetworkErrorEvent(path, code, msg)

    /** 其他错误 */
    data class OtherError(
        override val path: String,
        override val code: Int,
        override val msg: String = "请求失败",
    ) : NetworkErrorEvent(path, code, msg)
}
