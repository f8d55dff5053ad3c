/*
 * Serializable tag record; every field, including weight, is nullable.
 */
package com.drarivel.quotation.dictionary.entity

import java.io.Serializable

data class Tag(
    val result: String?,
    val source: String?,
    val type: String?,
    val weight: Double?
): Serializable
