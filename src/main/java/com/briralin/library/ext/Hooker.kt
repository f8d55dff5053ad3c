/*
 * Callback receiving an activity and a map of named parameters.
 */
package com.briralin.library.ext

import androidx.appcompat.app.AppCompatActivity

interface Hooker {
    fun handle(context: AppCompatActivity, param: Map<String, Any>)
}
