/*
 * Ties a file id, name and link to its pages, keeping their list order.
 */
package com.drarivel.quotation.dictionary.model

data class File(val fileid: Long, val fname: String, val link_url: String, val pages: List<Page>)
