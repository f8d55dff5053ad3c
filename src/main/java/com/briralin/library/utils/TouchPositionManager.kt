/*
 * Keeps the last touch coordinates in volatile fields, so a read on any thread sees the latest
 * write. The getters truncate each value toward zero to an Int.
 */
package com.briralin.library.utils

object TouchPositionManager {
    @Volatile
    private var _touchX = 0f

    @Volatile
    private var _touchY = 0f

    fun getTouchX() = _touchX.toInt()
    fun getTouchY() = _touchY.toInt()

    fun updatePosition(x: Float, y: Float) {
        _touchX = x
        _touchY = y
    }

    fun reset() {
        _touchX = 0f
        _touchY = 0f
    }

    fun hasValidPosition(): Boolean {
        // Because reset stores zeros, a real touch at (0, 0) also counts as having no position.
        return _touchX != 0f || _touchY != 0f
    }
}
