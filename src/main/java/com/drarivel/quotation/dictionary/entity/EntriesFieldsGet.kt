/*
 * Nullable holder for a content type, an id and a list of Field entries.
 */
package com.drarivel.quotation.dictionary.entity

data class EntriesFieldsGet(
    val contentType: String?,
    val fields: List<Field>?,
    val nId: String?
)
