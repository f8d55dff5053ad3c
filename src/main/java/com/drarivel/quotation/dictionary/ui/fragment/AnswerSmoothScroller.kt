/*
 * Smooth scroller that brings its target item to the top of a vertical RecyclerView.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearSmoothScroller

class AnswerSmoothScroller(activity: FragmentActivity) : LinearSmoothScroller(activity) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
