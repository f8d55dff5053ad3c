package com.drarivel.quotation.dictionary.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Keeps the bottom of view above the soft keyboard: while the keyboard shows, view's bottom
 * padding grows by the part of the keyboard that covers more than the navigation bar; when it
 * hides, the padding goes back to what the layout gave. The insets are passed on unchanged.
 */
fun setupKeyboardInsetAdjust(view: View) {
    val initialBottom = view.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val barsBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        v.updatePadding(bottom = initialBottom + (imeBottom - barsBottom).coerceAtLeast(0))
        insets
    }
    if (view.isAttachedToWindow) ViewCompat.requestApplyInsets(view)
}
