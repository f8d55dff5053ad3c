package com.drarivel.quotation.dictionary.share.view.longimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.io.File

/**
 * Shows a long image at the view's width and its own height, so a scrolling parent can scroll
 * it. A large file is decoded at a reduced sample size that still covers the view's width.
 */
class SubsamplingScaleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        adjustViewBounds = true
        scaleType = ScaleType.FIT_CENTER
    }

    fun setImage(bitmap: Bitmap) = setImageBitmap(bitmap)

    /** Decodes [file] for the target width (the view's, else the screen's); false if it fails. */
    fun setImage(file: File): Boolean {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0) return false
        val target = (if (width > 0) width else resources.displayMetrics.widthPixels).coerceAtLeast(1)
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= target) sample *= 2
        val bitmap = BitmapFactory.decodeFile(
            file.path, BitmapFactory.Options().apply { inSampleSize = sample }
        ) ?: return false
        setImageBitmap(bitmap)
        return true
    }
}
