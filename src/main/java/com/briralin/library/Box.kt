/*
 * Keeps the Application passed to init for ctx and dp2px. Calling either one before init throws,
 * because app is lateinit.
 */
package com.briralin.library

import android.app.Application
import android.content.Context

/**
 * 应用级 Context 持有者，Application 启动时 init
 */
object Box {
    private lateinit var app: Application

    fun init(application: Application) {
        app = application
    }

    fun ctx(): Context = app

    fun dp2px(dp: Float): Float = dp * app.resources.displayMetrics.density
}
