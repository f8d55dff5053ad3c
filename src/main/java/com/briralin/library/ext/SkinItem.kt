/*
 * Pairs a weakly held View with its skin attributes; apply skips a View that was already collected
 * and otherwise applies each attribute in list order.
 */
package com.briralin.library.ext

import android.view.View
import java.lang.ref.WeakReference

/**
 * 核心数据结构：一个皮肤项 = View弱引用 + 该View需要换肤的所有属性
 */
data class SkinItem(
    val view: WeakReference<View>, // View弱引用
    val attrs: List<SkinAttr> // 该View需要换肤的所有属性
) {
    /** 应用所有属性（换肤） */
    fun apply() {
        val view = this.view.get() ?: return
        // 应用每一个属性
        attrs.forEach { it.apply(view) }
    }
}
