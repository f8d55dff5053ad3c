/*
 * Gives a CardView a white background, an 8dp corner radius and no elevation when it is built, so
 * layouts get a flat rounded container without setting these attributes.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.drarivel.quotation.dictionary.R

/**
 * 描述：带8dp圆角的容器CardView
 */
class CardViewRadiusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
        radius = resources.getDimension(R.dimen.dp_8)
        elevation = 0f
    }
}
