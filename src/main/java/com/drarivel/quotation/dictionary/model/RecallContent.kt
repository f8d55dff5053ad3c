/*
 * Pairs a Double score with file metadata that may be null, so readers must check.
 */
package com.drarivel.quotation.dictionary.model

data class RecallContent(val file_meta: FileMeta?, val score: Double)
