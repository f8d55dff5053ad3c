/*
 * A NestedScrollView whose only change is an explicit performClick override that passes straight
 * to the parent implementation.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class NormalNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NestedScrollView(context, attrs) {

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
