/*
 * Replaces the start compound drawable of a TextView with the skin's drawable and keeps its top,
 * end and bottom drawables; other views, or a missing drawable, leave it unchanged.
 */
package com.briralin.library.ext

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.briralin.library.utils.SkinManager

class DrawableLeftAttr(
    attrName: String, resId: Int, resEntryName: String, resType: String
) : SkinAttr(attrName, resId, resEntryName, resType) {
    override fun apply(view: View) {
        if (view is TextView) {
            val drawable: Drawable? =
                SkinManager.getDrawable(resId, resEntryName, resType)?.also {
                    // Relative indices are start, top, end and bottom, so the start slot follows
                    // layout direction.
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        it,
                        view.compoundDrawablesRelative[1],
                        view.compoundDrawablesRelative[2],
                        view.compoundDrawablesRelative[3]
                    )
                }
        }

    }
}
