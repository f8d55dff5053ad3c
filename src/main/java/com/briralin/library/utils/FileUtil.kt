/*
 * Hashes file or stream contents with MD5, and looks up the display name and byte size behind a
 * Uri. It also adds a string extension that strips a path and an extension. The Uri lookups query
 * the ContentResolver first and fall back to other sources when the query yields nothing; for
 * size, the fallback counts bytes through getFileSizeFromStream. The hashing methods turn any
 * exception into null, while the Uri helpers return null or 0 for schemes they do not handle.
 */
package com.briralin.library.utils

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import java.io.File
import java.io.InputStream
import java.security.MessageDigest

object FileUtil {

    /**
     * MD5
     * @param [file]
     * @return [String?]
     */
    fun getFileMd5(file: File): String? {
        return try {
            // use closes the file stream after hashing, and a missing or unreadable file ends in
            // null rather than an exception.
            file.inputStream().use { fis -> getMd5(fis) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the stream to its end in 8 KB chunks but does not close it, so the caller keeps
     * ownership of the stream. Each digest byte becomes two lowercase hex digits, giving a
     * 32-character result.
     */
    fun getMd5(inputStream: InputStream): String? {
        return try {
            val md = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(8192)

            var read: Int
            // read holds the size of the last chunk, so only the filled part of the buffer is fed
            // to the digest.
            while (inputStream.read(buffer).also { read = it } != -1) {
                md.update(buffer, 0, read)
            }

            val md5Bytes = md.digest()
            md5Bytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    /** 通过 ACTION_OPEN_DOCUMENT 返回的 Uri 获取原始文件名 */
    fun getFileNameFromDocumentUri(context: Context, uri: Uri): String? {
        // 方法1：通过 ContentResolver 查询 OpenableColumns.DISPLAY_NAME
        if (uri.scheme == "content") {
            // Only the first column of the first row is read, and a null cursor or an empty one
            // leaves name null. In that case, if the Uri is a document Uri, the name is cut from
            // the document ID after the last ':' and then after the last '/'.
            val name = context.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME),
                null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }

            // 方法2：尝试通过 DocumentsContract 获取名称
            if (name == null && DocumentsContract.isDocumentUri(context, uri)) {
                // 获取 Document ID（例如：primary:Download/example.pdf）
                val docId = DocumentsContract.getDocumentId(uri)
                // 从 ID 中提取文件名（通常第二部分是路径）
                return docId.substringAfterLast(":").substringAfterLast("/")
            }
            // Reached only when the DocumentsContract fallback did not apply, so this can still be
            // null.
            return name
        }

        return null
    }

    /**
     * 获取基本名称（去掉路径和扩展名）
     */
    fun String.getBaseName(): String {
        // The forward slash is checked first. So in "a\b/c.txt" only the text after the last '/'
        // is used, giving "c"; backslashes count only when no '/' is present.
        if (isEmpty()) return ""

        // 1. 移除路径，只保留文件名
        var fileName = if (contains("/")) substringAfterLast("/")
        else if (contains("\\")) substringAfterLast("\\")
        else this

        // 2. 移除最后一个.及其后面的所有字符
        val lastDotIndex = fileName.lastIndexOf(".")
        // A dot at index 0 is kept, so ".gitignore" stays whole, while "a/b/report.tar.gz" gives
        // "report.tar".
        fileName = if (lastDotIndex > 0) {
            fileName.substring(0, lastDotIndex)
        } else {
            fileName
        }

        return fileName
    }

    /**
     * 获取文件大小（字节）
     * @return Long 文件大小（字节）
     */
    fun getFileSizeFromUri(context: Context, uri: Uri): Long {
        return when (uri.scheme) {
            "content" -> {
                // 优先尝试 ContentResolver 查询
                val size = context.contentResolver.query(
                    uri,
                    arrayOf(OpenableColumns.SIZE),
                    null, null, null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // A missing SIZE column, a cursor with no row, or a null cursor all give
                        // 0.
                        val columnIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                        if (columnIndex != -1) cursor.getLong(columnIndex) else 0L
                    } else 0L
                } ?: 0L

                // 回退到直接读取流长度
                if (size == 0L) {
                    // A size of 0, whether reported or defaulted, triggers reading the whole
                    // stream, so a truly empty file is read once more to confirm 0.
                    getFileSizeFromStream(context, uri)
                } else {
                    size
                }
            }
            "file" -> {
                // uri.path is used as a filesystem path; File.length returns 0 when the file does
                // not exist.
                File(uri.path).length()
            }
            else -> 0L
        }
    }

    /** 通过输入流获取文件大小（备用方法） */
    private fun getFileSizeFromStream(context: Context, uri: Uri): Long {
        // Counts every byte by reading to the end, so the cost grows with the file size; a null
        // stream gives 0.
        return context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val buffer = ByteArray(8192)
            var total = 0L
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                total += read
            }
            total
        } ?: 0L
    }

}
