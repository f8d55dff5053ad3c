/*
 * Applies a skin's drawable resource as a view's background; when SkinManager returns no drawable,
 * the current background is kept.
 */
package com.briralin.library.ext

import android.view.View
import com.briralin.library.utils.SkinManager

/**
 * 背景换肤属性
 */
class BackgroundAttr(
    attrName: String,
    resId: Int,
    resEntryName: String,
    resType: String
) : SkinAttr(attrName, resId, resEntryName, resType) {
    override fun apply(view: View) {
        val drawable = SkinManager.getDrawable(resId, resEntryName, resType)
        drawable?.let {
            view.background = it
        }
    }
}
