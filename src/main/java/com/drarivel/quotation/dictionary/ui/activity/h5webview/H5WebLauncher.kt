package com.drarivel.quotation.dictionary.ui.activity.h5webview

import android.content.Context
import android.content.Intent
import android.os.Parcelable

/**
 * H5 WebView启动助手
 * 简化启动H5页面的流程
 */
object H5WebLauncher {
    
    /**
     * 启动H5页面 - 最简单的方式
     * @param context 上下文
     * @param url H5页面地址
     * @param title 页面标题（可选）
     * @param showDefaultTitleBar 是否显示默认标题栏
     * @param showType 显示类型
     * @param shareable 是否可分享
     * @param data 数据对象（可选）
     */
    @JvmStatic
    fun launch(
        context: Context,
        url: String,
        title: String? = null,
        showDefaultTitleBar: Boolean = true,
        showType: Int = 0,
        shareable: Boolean = false,
        data: Parcelable? = null
    ) {
        // These extra keys are repeated in buildIntent; keep both lists in step.
        val intent = Intent(context, H5WebActivity::class.java).apply {
            putExtra("extra_url", url)
            // A null title is stored as "", so the extra is always present.
            putExtra("extra_title", title ?: "")
            putExtra("extra_show_title_bar", showDefaultTitleBar)
            putExtra("extra_type", showType)
            putExtra("extra_shareable", shareable)
            // extra_data is added only when data is non-null, so the receiver sees it as absent
            // rather than null.
            data?.let { putExtra("extra_data", it) }
        }
        context.startActivity(intent)
    }
    
    /**
     * 构建器模式创建启动流程
     * @param context 上下文
     */
    class Builder(private val context: Context) {
        /**
         * Defaults match those of the static launch().
         */
        private var url: String = ""
        private var title: String = ""
        private var showDefaultTitleBar: Boolean = true
        private var showType: Int = 0
        private var shareable: Boolean = false
        private var data: Parcelable? = null
        
        /**
         * 设置URL地址
         * @param url H5页面地址
         * @return Builder实例，支持链式调用
         */
        fun url(url: String): Builder {
            this.url = url
            return this
        }

        /**
         * 设置页面标题
         * @param title 页面标题
         * @return Builder实例，支持链式调用
         */
        fun title(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * 设置是否显示默认标题栏
         * @param show true显示，false不显示
         * @return Builder实例，支持链式调用
         */
        fun showTitleBar(show: Boolean): Builder {
            this.showDefaultTitleBar = show
            return this
        }
        
        /**
         * 设置显示类型
         * @param type 显示类型
         * @return Builder实例，支持链式调用
         */
        fun inType(type: Int): Builder {
            this.showType = type
            return this
        }

        /**
         * 设置是否可分享
         * @param shareable true可分享，false不可分享
         * @return Builder实例，支持链式调用
         */
        fun shareable(shareable: Boolean): Builder {
            this.shareable = shareable
            return this
        }
        
        /**
         * 设置数据对象
         * @param data 要传递的数据对象
         * @return Builder实例，支持链式调用
         */
        fun data(data: Parcelable): Builder {
            this.data = data
            return this
        }
        
        /**
         * 启动Activity
         */
        fun launch() {
            // Throws IllegalArgumentException for an empty or whitespace-only URL before any
            // Intent is built; the static launch() does no such check.
            require(url.isNotBlank()) { "URL 不能为空" }
            // A blank title is handed on as null, which launch() then stores as "".
            H5WebLauncher.launch(
                context = context,
                url = url,
                title = title.takeIf { it.isNotBlank() },
                showDefaultTitleBar = showDefaultTitleBar,
                showType = showType,
                shareable = shareable,
                data = data
            )
        }
        
        /**
         * 仅创建Intent（不立即启动）
         * @return 配置好的Intent对象
         */
        fun buildIntent(): Intent {
            require(url.isNotBlank()) { "URL 不能为空" }
            return Intent(context, H5WebActivity::class.java).apply {
                putExtra("extra_url", url)
                // Unlike launch(), the title goes in unchanged, so a whitespace-only title is
                // passed through rather than becoming "".
                putExtra("extra_title", title)
                putExtra("extra_show_title_bar", showDefaultTitleBar)
                putExtra("extra_type", showType)
                putExtra("extra_shareable", shareable)
                // Inside Intent.apply a bare data would resolve to the Intent's own data Uri, so
                // the Builder field is qualified explicitly.
                this@Builder.data?.let { putExtra("extra_data", it) }
            }
        }
    }
    
    /**
     * 创建构建器实例
     * @param context 上下文
     * @return Builder实例用于链式构建
     */
    @JvmStatic
    fun with(context: Context): Builder {
        return Builder(context)
    }
}
