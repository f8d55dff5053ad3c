/*
 * Saves a font scale through Kv.global() under KEY_SCALE and reads it back, with 1.0 as the
 * default. updateConfiguration copies the context's configuration, applies the saved scale to the
 * copy and returns a new context built from it.
 */
package com.briralin.library.utils.font

import android.content.Context
import android.content.res.Configuration
import com.briralin.library.ext.Kv

object FontSizeManager {
    const val DEFAULT_SCALE = 1.0f
    const val KEY_SCALE = "KEY_SCALE"

    fun getCurrentFontSizeSale(): Float {
        return Kv.global().getFloat(KEY_SCALE, 1.0f)
    }

    fun saveFontSizeScale(scale: Float) {
        Kv.global().putFloat(KEY_SCALE, scale)
    }


    fun updateConfiguration(context: Context): Context {
        val baseContext = context
        val configuration: Configuration =
            Configuration(baseContext.resources.configuration)
        configuration.fontScale = getCurrentFontSizeSale()
        return baseContext.createConfigurationContext(configuration)
    }
}
