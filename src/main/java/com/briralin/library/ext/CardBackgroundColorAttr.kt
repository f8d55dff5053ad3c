/*
 * Applies a skin color to a CardView's background. It prefers a color state list and otherwise
 * uses a single color from SkinManager; views of other types are ignored.
 */
package com.briralin.library.ext

import android.view.View
import androidx.cardview.widget.CardView
import com.briralin.library.utils.SkinManager

class CardBackgroundColorAttr(
    attrName: String, resId: Int, resEntryName: String, resType: String
) : SkinAttr(attrName, resId, resEntryName, resType) {

    override fun apply(view: View) {
        if (view is CardView) {
            // 换肤时，优先检查是否为ColorStateList
            val colorStateList = SkinManager.getColorStateList(resId, resEntryName, resType)
            if (colorStateList != null) {
                // 如果是颜色状态列表，直接设置
                view.setCardBackgroundColor(colorStateList)
                return
            }
            
            // 否则按普通颜色取值
            val color = SkinManager.getColor(resId, resEntryName, resType)
            // Reached only when no state list was found for the resource.
            view.setCardBackgroundColor(color)
        }
    }
}
