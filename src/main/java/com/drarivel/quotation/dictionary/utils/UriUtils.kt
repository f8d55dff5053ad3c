package com.drarivel.quotation.dictionary.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Turns picked content (uris) into files that can be uploaded.
 */
object UriUtils {

    /** Longest side an image is decoded at before it is compressed. */
    private const val MAX_SIDE = 2048

    /**
     * Reads the content at uri into a new file in the app's cache directory.
     *
     * An image is decoded (at most MAX_SIDE px on its longer side) and saved as JPEG, the quality
     * stepping down from 90 by 10 until the file is at most maxKb kilobytes; at quality 10 the
     * image is halved in size and the steps start again, so the file always ends under the limit.
     * Content that is not an image (by the type the provider reports, or by the name's
     * extension), such as a PDF, or an image that cannot be decoded, is copied unchanged under its
     * own name.
     *
     * Runs blocking I/O; call it off the main thread. Throws IOException when the content cannot
     * be read.
     */
    fun uriToCompressedFile(context: Context, uri: Uri, maxKb: Int): File {
        val resolver = context.contentResolver
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IOException("Cannot open $uri")
        val name = displayName(context, uri) ?: "upload_${System.currentTimeMillis()}"
        val dir = File(context.cacheDir, "upload").apply { mkdirs() }

        val type = resolver.getType(uri) ?: getMimeType(name)
        val bitmap = if (type.startsWith("image/")) decodeSampled(bytes) else null
        if (bitmap == null) {
            val file = File(dir, "${System.currentTimeMillis()}_$name")
            file.writeBytes(bytes)
            return file
        }

        val limit = maxKb.coerceAtLeast(1) * 1024L
        var current: Bitmap = bitmap
        var out = ByteArrayOutputStream()
        while (true) {
            var quality = 90
            while (true) {
                out = ByteArrayOutputStream()
                current.compress(Bitmap.CompressFormat.JPEG, quality, out)
                if (out.size() <= limit || quality <= 10) break
                quality -= 10
            }
            if (out.size() <= limit || current.width <= 1 || current.height <= 1) break
            current = Bitmap.createScaledBitmap(current, current.width / 2, current.height / 2, true)
        }
        val file = File(dir, "${System.currentTimeMillis()}_${name.substringBeforeLast('.')}.jpg")
        file.writeBytes(out.toByteArray())
        return file
    }

    /**
     * The MIME type of a file name by its extension, e.g. "a.jpg" gives "image/jpeg"; an unknown
     * extension gives "application/octet-stream".
     */
    fun getMimeType(fileName: String): String {
        return mimeTypeOrNull(fileName) ?: "application/octet-stream"
    }

    /**
     * The MIME type of a file name by its extension, or null when the extension is unknown. The
     * types of the files the app uploads and downloads are known here; others come from the
     * platform's table.
     */
    internal fun mimeTypeOrNull(fileName: String): String? {
        val extension = fileName.substringAfterLast('.', "").lowercase()
        if (extension.isEmpty()) return null
        return COMMON_TYPES[extension] ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    private val COMMON_TYPES = mapOf(
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "gif" to "image/gif",
        "webp" to "image/webp",
        "bmp" to "image/bmp",
        "pdf" to "application/pdf",
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "txt" to "text/plain",
        "md" to "text/markdown",
        "csv" to "text/csv",
        "html" to "text/html",
        "htm" to "text/html"
    )

    private fun decodeSampled(bytes: ByteArray): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    /** The name the content provider gives, or the last path segment, or null. */
    private fun displayName(context: Context, uri: Uri): String? {
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) it.getString(index)?.let { name -> return name }
                }
            }
        } catch (e: Exception) {
            // Providers that cannot be queried (e.g. file:// uris) fall back to the path.
        }
        return uri.lastPathSegment?.substringAfterLast('/')
    }
}
