/*
 * Serializable link URL, title and description, so it can travel as an Intent extra.
 */
package com.drarivel.quotation.dictionary.share.entity

import java.io.Serializable

data class ShareContent(
    val url: String,
    val title: String,
    val description: String
) : Serializable
