/*
 * Sets the skin's drawable as an ImageView's image; views of other types and a null drawable leave
 * the view unchanged.
 */
package com.briralin.library.ext

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.briralin.library.utils.SkinManager

class ImageSourceAttr(
    attrName: String, resId: Int, resEntryName: String, resType: String
) : SkinAttr(attrName, resId, resEntryName, resType) {
    override fun apply(view: View) {
        if (view is ImageView) {
            val drawable: Drawable? =
                SkinManager.getDrawable(resId, resEntryName, resType)?.also {
                    view.setImageDrawable(it)
                }
        }

    }
}
