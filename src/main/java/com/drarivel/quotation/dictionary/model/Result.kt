/*
 * Holds a response payload whose file list may be null.
 */
package com.drarivel.quotation.dictionary.model

data class Result(
    val files: List<File>?
)
