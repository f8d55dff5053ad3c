package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import com.drarivel.quotation.dictionary.databinding.ViewFontSizeSliderBinding
import kotlin.math.abs

/**
 * Font size slider with three steps, small, standard and large, on the tick marks of its
 * TickSeekBar (0, half and full). Moving it shows the preview text at the chosen scale and tells
 * the listener the scale; the caller decides when to save it.
 */
class FontSizeSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFontSizeSliderBinding.inflate(LayoutInflater.from(context), this, true)
    private var onFontScaleChanged: ((Float) -> Unit)? = null

    /**
     * The preview's text size at scale 1. The layout's size already carries the scale the app
     * runs with, so that scale is taken out.
     */
    private val previewBaseSize: Float = binding.tvPreview.textSize / resources.configuration.fontScale

    init {
        binding.tickSeekBar.max = SCALES.size - 1
        binding.tickSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val scale = SCALES[progress]
                showPreview(scale)
                if (fromUser) onFontScaleChanged?.invoke(scale)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setOnFontScaleChanged(listener: (Float) -> Unit) {
        onFontScaleChanged = listener
    }

    /**
     * Moves the slider to the step nearest to scale, e.g. a saved 1.0 to standard, without telling
     * the listener.
     */
    fun setCurrentScale(scale: Float) {
        val step = SCALES.indices.minByOrNull { abs(SCALES[it] - scale) } ?: 1
        binding.tickSeekBar.progress = step
        showPreview(SCALES[step])
    }

    private fun showPreview(scale: Float) {
        binding.tvPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, previewBaseSize * scale)
    }

    companion object {
        /** Small, standard and large, as font scales: 15% below and above the standard size. */
        val SCALES = floatArrayOf(0.85f, 1.0f, 1.15f)
    }
}
