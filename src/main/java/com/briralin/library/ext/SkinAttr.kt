/*
 * Sealed base holding a resource reference that subclasses apply to views.
 */
package com.briralin.library.ext

import android.view.View

sealed class SkinAttr(
    val attrName: String,
    val resId: Int,
    val resEntryName: String,
    val resType: String
) {
    abstract fun apply(view: View)
}
