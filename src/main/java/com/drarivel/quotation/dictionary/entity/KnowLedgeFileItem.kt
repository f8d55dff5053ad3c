/*
 * Describes one listed entry, sorting it into folder, file or shortcut by its type string, and
 * formats its ctime, given in seconds, as Shanghai local time.
 */
package com.drarivel.quotation.dictionary.entity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class KnowLedgeFileItem(
    val ctime: Int?,
    val id: String?,
    val linkId: String?,
    val linkUrl: String?,
    val name: String?,
    val originFileId: String?,
    val originFileLinkId: String?,
    val parentId: String?,
    val size: Long?,
    val type: String?,
    val fileStatus: Int
) {
    /**
     * Converts ctime to Long before multiplying by 1000, so Int seconds cannot overflow; a null
     * ctime or any exception gives an empty string, and ctime 0 gives 1970-01-01 08:00.
     */
    fun getTime(): String {
        try {
            val l: Long = ctime?.toLong() ?: return ""
            val instantTime = l * 1000
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            val date = Date(instantTime)
            return simpleDateFormat.format(date)
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Type checks are exact and case-sensitive, so a null or unknown type matches none.
     */
    fun isFolder(): Boolean {
        return "folder" == type
    }

    fun isFile(): Boolean {
        return "file" == type
    }

    fun isLink(): Boolean {
        return "shortcut" == type
    }
}
