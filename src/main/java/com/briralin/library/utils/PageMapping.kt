package com.briralin.library.utils

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * 页面映射工具类
 * 统一管理页面ID和name的映射关系，以及页面来源跟踪
 */
object PageMapping {
    
    // 记录上一个页面名称
    private var prePageName: String? = null

    /**
     * 页面信息数据类
     */
    data class PageInfo(
        val pageId: String,
        val pageName: String
    )
    
    /**
     * 页面映射表
     * Key: Activity/Fragment 类名
     * Value: PageInfo(pageId, pageName)
     */
    private val PAGE_MAP = mapOf(
        "LoginTelActivity" to PageInfo("p_login", "登录页"),
        "LoginSimActivity" to PageInfo("p_login", "登录页"),
        "SplashActivity" to PageInfo("p_splash", "启动页"),
        "HomeActivity" to PageInfo("p_home", "首页"),
        "HomeFragment" to PageInfo("p_talk", "问答页"),
        "KnowledgeFragment" to PageInfo("p_kb", "知识库页"),
        "DiscoverFragment" to PageInfo("p_sub", "p_sub"),
        "AgentFragment" to PageInfo("p_agent", "智能体页")
    )

    /**
     * 在 Activity 生命周期中记录上一个页面
     * @param activity 当前页面
     */
    fun recordPreviousPage(activity: Activity) {
        /**
         * Activities and fragments share one slot, so whichever records last wins. Only simple
         * class names are kept, so classes with the same name in different packages are not told
         * apart.
         */
        prePageName = activity.javaClass.simpleName
    }
    
    /**
     * 在 Fragment 生命周期中记录上一个页面
     * @param fragment 当前页面
     */
    fun recordPreviousFragment(fragment: Fragment) {
        prePageName = fragment.javaClass.simpleName
    }
    
    /**
     * 获取上一个页面的 PageInfo 信息
     * @return PageInfo对象，包含上一个页面的ID和名称，如果未找到则返回默认值
     */
    fun getPreviousPageInfo(): PageInfo {
        // Copied to a local so the null check holds, since prePageName is a mutable var.
        val preName = prePageName
        return if (preName != null) {
            // 先从映射表中查找
            PAGE_MAP[preName] ?: PageInfo(preName, preName)
        } else {
            // 无法获取上一个页面
            PageInfo("unknown", "未知页面")
        }
    }
    
    /**
     * 获取当前页面的 PageInfo 信息
     * @param activity 当前Activity
     * @return PageInfo对象，包含当前页面的ID和名称
     */
    fun getCurrentPageInfo(activity: Activity): PageInfo {
        val className = activity.javaClass.simpleName
        // Same fallback as the previous-page lookup. Several class names map to the same pageId,
        // e.g. both login activities.
        return PAGE_MAP[className] ?: PageInfo(className, className)
    }
}
