/*
 * Holds a key, a key code and an untyped value, all nullable, so readers must cast the value
 * themselves.
 */
package com.drarivel.quotation.dictionary.entity

data class Field(
    val fieldKey: String?,
    val fieldKeyCode: String?,
    val value: Any?,
)
