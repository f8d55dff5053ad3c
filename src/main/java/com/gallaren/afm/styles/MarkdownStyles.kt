package com.gallaren.afm.styles

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Colours a MarkdownTextView draws with; sizes come from the library renderer it sits on.
 */
class MarkdownStyles(
    @ColorInt val textColor: Int,
    @ColorInt val linkColor: Int,
    @ColorInt val footnoteColor: Int,
    @ColorInt val codeBackgroundColor: Int
) {
    companion object {
        private val YD_LINK_COLOR = Color.parseColor("#1677FF")
        private val YD_CODE_BACKGROUND = Color.parseColor("#F2F3F5")

        /** The app's style: body text in [color], links and footnotes in the app's blue. */
        @JvmStatic
        fun getYdStyles(@ColorInt color: Int): MarkdownStyles =
            MarkdownStyles(color, YD_LINK_COLOR, YD_LINK_COLOR, YD_CODE_BACKGROUND)
    }
}
