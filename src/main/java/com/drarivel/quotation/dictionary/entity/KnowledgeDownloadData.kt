package com.drarivel.quotation.dictionary.entity

/**
 * The download address of one knowledge-base file.
 */
data class KnowledgeDownloadData(
    val url: String = ""
)
