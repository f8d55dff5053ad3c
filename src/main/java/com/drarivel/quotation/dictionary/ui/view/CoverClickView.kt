package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * An empty, clickable view laid over other views: it draws nothing and takes every touch on its
 * area, so the views under it only show and a tap goes to its own click listener.
 */
class CoverClickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        isFocusable = false
    }
}
