/*
 * Wraps a list of link strings in a single request payload.
 */
package com.drarivel.quotation.dictionary.entity

data class ImportWebPagesRequest(
    val links: List<String>
)
