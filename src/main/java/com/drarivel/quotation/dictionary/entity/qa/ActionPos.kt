package com.drarivel.quotation.dictionary.entity.qa

import java.io.Serializable

/**
 * A point on screen in pixels, such as where a long press happened.
 */
data class ActionPos(val x: Int, val y: Int) : Serializable
