/*
 * Holds a new and old name with an optional integer review status.
 */
package com.drarivel.quotation.dictionary.entity

data class NickNameInfo(
    val newName: String,
    val oldName: String,
    val reviewStatus: Int?
)
