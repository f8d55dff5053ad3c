/*
 * Runs once per process start and follows a fixed order: context holders first, then logging, then
 * MMKV, and the stored login user is restored only after MMKV is initialized. Toasts and the
 * refresh defaults come before skin setup. The login branch at the end reads UserCache only after
 * that restore, and a logged-in user gets the common HTTP headers on BaseClient before loginInit
 * runs.
 */
package com.drarivel.quotation.dictionary

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.briralin.library.Box
import com.briralin.library.ext.Kv
import com.briralin.library.net.BaseClient
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.ext.loginInit
import com.drarivel.quotation.dictionary.net.getCommonHttpHeaders
import com.drarivel.quotation.dictionary.ui.view.YdClassicsFooter
import com.drarivel.quotation.dictionary.ui.view.YdClassicsHeader
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV

/**
 * 应用入口：任何页面之前完成存储、上下文、换肤、Toast、日志的初始化，并恢复上次登录的用户
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Box.init(this)
        Utils.init(this)
        // Clearing first leaves AndroidLogAdapter as the only log adapter.
        Logger.clearLogAdapters()
        Logger.addLogAdapter(AndroidLogAdapter())
        MMKV.initialize(this)
        // 恢复上次登录用户的存储，UserCache 才能读到登录信息
        Kv.autoRestoreLoginUser()
        ToastUtil.init(this)
        // 全局下拉刷新头、上拉加载尾：没有它们，刷新和加载更多到不了页面的监听
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> YdClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> YdClassicsFooter(context) }
        SkinManager.init(this, filesDir.absolutePath)
        // 恢复上次选择的主题
        if (!SkinManager.isDefaultModel()) SkinManager.changeSkinModel(SkinManager.getSkinModel())
        if (UserCache.isLogin()) {
            BaseClient.setCustomHeaders(getCommonHttpHeaders())
            loginInit(this)
        }
    }
}
