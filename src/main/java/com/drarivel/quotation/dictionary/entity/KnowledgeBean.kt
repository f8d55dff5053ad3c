/*
 * Holds one knowledge repository record and implements Serializable so instances can travel in
 * Android bundles and intents. Besides the raw fields it turns the record into display values: a
 * minute-precision timestamp with a created or updated suffix taken from string resources, and a
 * cover image loaded with Glide that falls back to a bundled default.
 */
package com.drarivel.quotation.dictionary.entity

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.drarivel.quotation.dictionary.R
import java.io.Serializable
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

data class KnowledgeBean(
    var isSelect: Boolean? = false,
    val coverUrl: String?,
    val description: String?,
    val fileCount: Int,
    val gmtCreate: String?,
    val gmtModified: String?,
    val name: String?,
    val orgId: String?,
    val orgName: Any,
    val ownerId: String?,
    val ownerName: String?,
    val recommendQuestions: List<String>?,
    val repoId: String?,
    val shareStatus: Int,
    val shareStatusName: String?,
    val source: Any,
    var status: Int,
    val statusName: String?,
    val storageSize: Int,
    val storageSizeFormatted: String?,
    val type: Int,
    val typeName: String?,
    var visibility: Int,
    val visibilityName: String?,
    val wikiUrl: String?,
    val syncSourceRepoId: Any,
    val syncSourceRepoName: Any,
    val permission: Boolean?
) : Serializable {
    /**
     * Prefers gmtModified and uses the create suffix when it equals gmtCreate, otherwise the
     * update suffix; with no modified time it uses gmtCreate with the create suffix, and with
     * neither it returns an empty string.
     */
    fun getTime(context: Context): String {
        if (!gmtModified.isNullOrEmpty() && gmtModified.isNotEmpty()) {
            val updateTime = if (gmtModified == gmtCreate) context.getString(R.string.create) else
                context.getString(R.string.update)
            // If the timestamp cannot be parsed, formatDateTime returns an empty string, so the
            // result is just the suffix.
            return "${formatDateTime(gmtModified)}$updateTime"
        }
        return if (!gmtCreate.isNullOrEmpty() && gmtCreate.isNotEmpty()) {
            "${formatDateTime(gmtCreate)}${context.getString(R.string.create)}"
        } else {
            ""
        }
    }

    fun setCoverUrl(imageView: ImageView) {
        // A null coverUrl or a failed load shows the default cover mipmap through the error
        // request.
        Glide
            .with(imageView)
            .load(coverUrl)
            .error(Glide.with(imageView).load(R.mipmap.ic_knowledge_cover_def))
            .into(imageView)
    }

    /**
     * Accepts only a local date-time without a zone; seconds and any fraction are dropped from the
     * output, and any parse failure yields an empty string.
     */
    fun formatDateTime(input: String): String {
        return try {
            val dateTimeFormatter =
                DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd'T'HH:mm:ss")
                    .appendFraction(ChronoField.NANO_OF_SECOND, 0, 3, true).toFormatter()
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            val dateTime = LocalDateTime.parse(input, dateTimeFormatter)
            return dateTime.format(formatter)
        } catch (e: Exception) {
            ""
        }
    }
}
