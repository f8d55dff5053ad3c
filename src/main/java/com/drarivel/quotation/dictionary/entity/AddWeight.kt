/*
 * All-nullable weight fields; Serializable lets instances pass through Java serialization.
 */
package com.drarivel.quotation.dictionary.entity

import java.io.Serializable

data class AddWeight(
    val containSpWords :Int?,
    val spCates :Int?,
    val spCates_info :Any?,
): Serializable
