/*
 * Converts sizes between sp, dp and pixels using the context's display metrics.
 */
package com.briralin.library.view.md.utils

import android.content.Context
import android.util.TypedValue

object DpSpUtils {
    fun sp2px(context: Context, sp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics
        )
    }

    /**
     * Truncates toward zero, so with density 2.75, 3 dp gives 8.25 and returns 8.
     */
    fun dp2px(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Returns an unrounded Float, unlike dp2px.
     */
    fun px2sp(context: Context, px: Float): Float {
        return px / context.resources.displayMetrics.scaledDensity
    }
}
