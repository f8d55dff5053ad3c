/*
 * Describes a file by id, name, link and mark; foot_mark and mtime are Int values.
 */
package com.drarivel.quotation.dictionary.model

data class FileMeta(val fileid: Long, val fname: String, val foot_mark: Int, val link_url: String, val mtime: Int, val scr_fileid: String)
