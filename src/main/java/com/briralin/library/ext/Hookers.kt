/*
 * Holds one Hooker; only the first set sticks, and reading before setting throws.
 */
package com.briralin.library.ext

object Hookers {

    private lateinit var atyHooker: Hooker

    fun setHooker(hook: Hooker) {
        if (!this::atyHooker.isInitialized) {
            atyHooker = hook
        }
    }

    fun getAtyHooker(): Hooker = atyHooker
}
