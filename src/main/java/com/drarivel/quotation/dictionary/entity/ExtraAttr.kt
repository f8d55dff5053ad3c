/*
 * Serializable flag holder. HOTCONTEXT is nullable, so an absent value is neither true nor false.
 */
package com.drarivel.quotation.dictionary.entity

import java.io.Serializable

data class ExtraAttr(
    val HOTCONTEXT: Boolean?,
):Serializable
