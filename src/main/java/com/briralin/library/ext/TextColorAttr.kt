/*
 * Skin attribute that sets a TextView's text color from a color state list looked up through
 * SkinManager; any other View type is left untouched.
 */
package com.briralin.library.ext

import android.view.View
import android.widget.TextView
import com.briralin.library.utils.SkinManager

class TextColorAttr(attrName: String, resId: Int, resEntryName: String, resType: String) :
    SkinAttr(attrName, resId, resEntryName, resType) {

    override fun apply(view: View) {
        // 仅处理TextView
        if (view is TextView) {
            val colorStateList = SkinManager.getColorStateList(resId, resEntryName, resType)
            // A null lookup leaves the current color unchanged.
            if (colorStateList != null) {
                view.setTextColor(colorStateList)
            }
        }
    }
}
