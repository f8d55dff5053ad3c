package com.briralin.library.base

/**
 * 项目运行模式配置，环境判断都从这里读取。
 */
object GlobalMode {

    // ====================== 1. 项目内置默认值 ======================
    // LOG_TEST 默认开启：非 Release 环境默认打印日志（调试友好）
    private const val LOG_TEST_DEFAULT = true

    // XHYD_TEST 默认关闭：默认使用正式环境
    private const val XHYD_TEST_DEFAULT = false

    // ====================== 2. 核心控制开关 ======================
    // 为 true 时强制按 Release 模式处理：关闭日志、关闭测试地址
    private const val isForceRegardAsReleaseVersion = false  // true=强制Release，false=非Release

    // ====================== 3. 对外提供判断（其他代码都从这里读）======================
    /**
     * 是否是 正式包
     */
    fun isReleaseMode(): Boolean {
        // Release mode depends only on this constant, not on the build type.
        return isForceRegardAsReleaseVersion
    }

    /**
     * 是否开启 LOG 日志
     */
    fun isLogTest(): Boolean {
        // Release 模式 → 关闭日志
        // 非 Release 模式 → 使用项目默认值
        return if (isReleaseMode()) false else LOG_TEST_DEFAULT
    }

    /**
     * 是否使用 测试地址
     */
    fun getUseXhydTestMode(): Boolean {
        // Release 强制关闭测试地址
        if (isReleaseMode()) return false

        // With the current constants this returns false in both modes.
        return XHYD_TEST_DEFAULT
    }

    val useYdTestMode: Boolean get() = getUseXhydTestMode()

    /**
     * 本地替身服务器地址（JVM 系统属性 yd.local.server，如 http://127.0.0.1:8089/）；
     * 设置后 urlYD()、urlNews() 和注销账号地址都指向它，未设置时为 null，使用原有地址
     */
    fun localServer(): String? = System.getProperty("yd.local.server")?.takeIf { it.isNotEmpty() }

    /**
     * 本地替身 TTS 服务地址（JVM 系统属性 yd.tts.server，如 ws://127.0.0.1:8090/tts）；未设置时为 null，使用云端地址
     */
    fun ttsServer(): String? = System.getProperty("yd.tts.server")?.takeIf { it.isNotEmpty() }

}
