package com.drarivel.quotation.dictionary.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.URLUtil

/**
 * Downloads files with the system DownloadManager into the app's own Downloads folder (no storage
 * permission needed), with a notification that stays when the download is done. The state of each
 * download is read every half second on the main thread and reported to its callback until it
 * succeeds or fails.
 */
class DownloadManagerHelper(context: Context) {

    interface DownloadCallback {
        fun onSuccess(downloadId: Long, fileUri: String)
        fun onFailed(downloadId: Long, errorCode: Int, errorMsg: String)
        fun onPaused(downloadId: Long, reason: Int, reasonMsg: String)
        fun onProgress(downloadId: Long, bytesDownloaded: Long, bytesTotal: Long, progress: Int)
    }

    private val appContext = context.applicationContext
    private val downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The MIME type of the file a Content-Disposition names, by its extension, e.g.
     * "attachment; filename=a.pdf" gives "application/pdf". Null when no file name or no known
     * extension is found.
     */
    fun getMineTypeFromContentDisposition(contentDisposition: String?): String? {
        val name = fileNameOrNull(contentDisposition) ?: return null
        return UriUtils.mimeTypeOrNull(name)
    }

    /**
     * The file name a Content-Disposition gives: filename*= (RFC 5987, percent-encoded, e.g.
     * "UTF-8''%E6%8A%A5%E5%91%8A.pdf") wins over filename= (quoted or not). Without one the name
     * is "download_" and the current time in milliseconds. Path separators are replaced by '_'.
     */
    fun parseFileNameFromContentDisposition(contentDisposition: String?): String {
        return fileNameOrNull(contentDisposition) ?: "download_${System.currentTimeMillis()}"
    }

    /**
     * Starts a download. The file is saved as fileName, else under the name contentDisposition
     * gives, else under a name guessed from the url. callback hears of the progress on the main
     * thread; a download that cannot be started fails at once with download id -1.
     */
    fun startDownload(
        url: String,
        fileName: String? = null,
        contentDisposition: String?,
        mimetype: String?,
        callback: DownloadCallback
    ) {
        val name = sanitize(
            fileName?.takeIf { it.isNotBlank() }
                ?: fileNameOrNull(contentDisposition)
                ?: URLUtil.guessFileName(url, contentDisposition, mimetype)
        )
        val downloadId = try {
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, name)
            if (!mimetype.isNullOrBlank()) request.setMimeType(mimetype)
            // Pages in the web view sign in with cookies; the download carries them along.
            CookieManager.getInstance().getCookie(url)?.let { request.addRequestHeader("Cookie", it) }
            downloadManager.enqueue(request)
        } catch (e: Exception) {
            callback.onFailed(-1, -1, "下载失败：${e.message ?: e.javaClass.simpleName}")
            return
        }
        poll(downloadId, callback)
    }

    private fun poll(downloadId: Long, callback: DownloadCallback) {
        handler.postDelayed({ check(downloadId, callback) }, POLL_MS)
    }

    private fun check(downloadId: Long, callback: DownloadCallback) {
        val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        cursor.use {
            if (it == null || !it.moveToFirst()) {
                // The entry is gone: the user cancelled it from the notification.
                callback.onFailed(downloadId, -1, "下载已取消")
                return
            }
            val status = it.intOf(DownloadManager.COLUMN_STATUS)
            val reason = it.intOf(DownloadManager.COLUMN_REASON)
            when (status) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    callback.onSuccess(downloadId, it.stringOf(DownloadManager.COLUMN_LOCAL_URI))
                    return
                }

                DownloadManager.STATUS_FAILED -> {
                    callback.onFailed(downloadId, reason, failureMessage(reason))
                    return
                }

                DownloadManager.STATUS_PAUSED -> callback.onPaused(downloadId, reason, pauseMessage(reason))

                else -> {
                    val done = it.longOf(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    val total = it.longOf(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                    // The total is -1 until the server has sent the size; the progress is 0 then.
                    val progress = if (total > 0) (done * 100 / total).toInt() else 0
                    callback.onProgress(downloadId, done, total, progress)
                }
            }
        }
        poll(downloadId, callback)
    }

    private fun fileNameOrNull(contentDisposition: String?): String? {
        if (contentDisposition.isNullOrBlank()) return null
        val extended = Regex("""filename\*\s*=\s*([^;]+)""", RegexOption.IGNORE_CASE)
            .find(contentDisposition)?.groupValues?.get(1)?.trim()
        if (!extended.isNullOrEmpty()) {
            // charset'language'percent-encoded-name
            val encoded = extended.substringAfterLast('\'').trim('"')
            val decoded = Uri.decode(encoded)
            if (decoded.isNotBlank()) return sanitize(decoded)
        }
        val plain = Regex("""filename\s*=\s*("([^"]*)"|[^;]+)""", RegexOption.IGNORE_CASE)
            .find(contentDisposition)?.let { match ->
                match.groupValues[2].ifEmpty { match.groupValues[1].trim().trim('"') }
            }
        return plain?.takeIf { it.isNotBlank() }?.let { sanitize(it) }
    }

    private fun sanitize(name: String): String = name.trim().replace('/', '_').replace('\\', '_')

    private fun failureMessage(reason: Int): String = when (reason) {
        DownloadManager.ERROR_INSUFFICIENT_SPACE -> "存储空间不足"
        DownloadManager.ERROR_DEVICE_NOT_FOUND -> "未找到存储设备"
        DownloadManager.ERROR_FILE_ALREADY_EXISTS -> "文件已存在"
        DownloadManager.ERROR_HTTP_DATA_ERROR, DownloadManager.ERROR_UNHANDLED_HTTP_CODE,
        DownloadManager.ERROR_TOO_MANY_REDIRECTS -> "网络错误，下载失败"
        else -> if (reason in 400..599) "下载失败（HTTP $reason）" else "下载失败"
    }

    private fun pauseMessage(reason: Int): String = when (reason) {
        DownloadManager.PAUSED_WAITING_FOR_NETWORK -> "等待网络连接"
        DownloadManager.PAUSED_QUEUED_FOR_WIFI -> "等待连接WLAN"
        DownloadManager.PAUSED_WAITING_TO_RETRY -> "等待重试"
        else -> "下载已暂停"
    }

    private fun android.database.Cursor.intOf(column: String): Int =
        getColumnIndex(column).let { if (it >= 0) getInt(it) else 0 }

    private fun android.database.Cursor.longOf(column: String): Long =
        getColumnIndex(column).let { if (it >= 0) getLong(it) else 0L }

    private fun android.database.Cursor.stringOf(column: String): String =
        getColumnIndex(column).let { if (it >= 0) getString(it).orEmpty() else "" }

    private companion object {
        const val POLL_MS = 500L
    }
}
