/*
 * Serializable record of a cited source; every field is nullable, so readers must handle missing
 * values.
 */
package com.drarivel.quotation.dictionary.entity

import java.io.Serializable

data class Reference(
    val id: String?,
    val pubtime: String?,
    val simiId: String?,
    val title: String?,
    val url: String?,
    val userId: String?,
    val website: String?,
    val fromInfo: String?
):Serializable
