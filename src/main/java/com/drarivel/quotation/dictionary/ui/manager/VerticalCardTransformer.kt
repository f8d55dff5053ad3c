/*
 * Card-stack page transformer for ViewPager2. As the current page leaves (position 0 toward -1),
 * it shrinks toward its bottom edge and is shifted down by the scrolled distance, so it stays in
 * place. The incoming page (position 1 toward 0) keeps full size and sits above it with higher
 * elevation. Pages past -1 are transparent at minimum scale.
 */
package com.drarivel.quotation.dictionary.ui.manager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class VerticalCardTransformer : ViewPager2.PageTransformer {
    private val mMinScale = DEFAULT_MIN_SCALE

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height
        view.pivotY = (pageHeight / 2).toFloat()
        view.pivotX = (pageWidth / 2).toFloat()
        if (position < -1) {
            view.scaleX = mMinScale
            view.scaleY = mMinScale
            view.alpha = 0f
            view.elevation = 0f
        } else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
            if (position < 0) { //a页滑动至b页，position 0.0 -1
                // Scale goes linearly from 1 at position 0 to mMinScale at -1; for example, -0.5
                // gives 0.5 * 0.1 + 0.9 = 0.95.
                val scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotY = pageHeight.toFloat()
                view.elevation = 0f
                view.translationY = -position * view.height
                view.alpha = 1f
            } else { //b页滑动至a页 ； position 1 ~ 0.0
                view.scaleX = 1f
                view.scaleY = 1f
                // The pivot moves from the top edge at position 1 to the vertical centre at 0; for
                // example, 0.5 puts it at a quarter of the height.
                view.pivotY = pageHeight * (0.5f * (1 - position))
                view.elevation = 20f
                view.translationY = 0f
                view.alpha = 1f
            }
        } else {
            view.scaleX = 1f
            view.scaleY = 1f
            view.elevation = 2f
            view.alpha = 1f
        }
    }

    companion object {
        const val DEFAULT_MIN_SCALE = 0.9f
        const val DEFAULT_CENTER = 0.5f
    }
}
