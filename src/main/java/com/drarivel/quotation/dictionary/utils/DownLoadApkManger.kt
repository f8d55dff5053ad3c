/*
 * Downloads an APK over HTTP into an app-specific directory, reports progress to a single listener
 * and a system notification, and launches the package installer. startDownloadApk checks the
 * arguments, the network and the isDownloading flag; startDownload then enqueues an OkHttp call
 * whose callback streams the body into a timestamped temp file and renames it to the APK name.
 * Each status change goes through notifyStatus, which posts the listener call and the notification
 * update to the main thread. The instance is a process-wide singleton holding its context weakly.
 * cancelDownload releases it, so the next getInstance builds a fresh one.
 */
package com.drarivel.quotation.dictionary.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import com.blankj.utilcode.util.FileUtils
import com.briralin.library.Box
import com.briralin.library.ext.xloge
import com.briralin.library.utils.NetworkKit
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.drarivel.quotation.dictionary.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * APK下载工具类
 * 线程安全单例 | 防重复下载 | 缓存残留清理 | 通知防骚扰 | 精准适配
 */
class DownLoadApkManger private constructor(context: Context) {

    /**
     * Status codes sent to OnDownloadListener. INIT is sent once the response body is open,
     * DOWNLOADING at most once per MIN_REFRESH_INTERVAL, then COMPLETE or FAILED.
     */
    companion object {
        // 状态常量
        const val STATUS_INIT = 1               // 初始状态
        const val STATUS_DOWNLOADING = 2        // 下载中
        const val STATUS_COMPLETE = 3           // 下载完成
        const val STATUS_FAILED = 4             // 下载/安装失败

        // 通知常量
        private const val DOWNLOAD_NOTIFICATION_ID = 1001
        private const val DOWNLOAD_CHANNEL_ID = "apk_download_channel"
        private const val DOWNLOAD_CHANNEL_NAME = "APK下载"
        // 临时文件标识（匹配清理逻辑）
        private const val TEMP_SIGN = "yd_temp"
        // 最小进度刷新间隔（毫秒）：避免通知过于频繁更新
        private const val MIN_REFRESH_INTERVAL = 1000L

        // 双重检查锁定单例（保证线程安全）
        @Volatile
        private var INSTANCE: DownLoadApkManger? = null

        /**
         * 获取下载管理类实例（单例）
         */
        fun getInstance(context: Context): DownLoadApkManger {
            val appContext = context.applicationContext
            // A cached instance is reused only while its weak context is still set. After
            // release() clears it, a new instance replaces it. The second check inside
            // synchronized stops two threads from both creating one.
            return INSTANCE?.takeIf { it.mContextRef.get() != null } ?: synchronized(this) {
                INSTANCE?.takeIf { it.mContextRef.get() != null } ?: DownLoadApkManger(appContext).also { INSTANCE = it }
            }
        }
    }

    // 使用弱引用持有Context：避免内存泄漏
    private val mContextRef: WeakReference<Context> = WeakReference(context.applicationContext)
    // 下载状态监听器
    private var onDownloadListener: OnDownloadListener? = null
    // 下载状态：标记是否正在下载（防重复点击）
    private var isDownloading = false
    // 存储当前下载的URL和APK名称
    private var downloadUrl: String? = null
    /**
     * Used as the final file name in the download directory, so installAPK and hasApkFile must be
     * given the same name.
     */
    private var apkName: String? = null
    // OkHttp请求句柄：用于取消请求
    private var okHttpCall: Call? = null
    // OkHttp客户端（懒加载）
    private val okHttpClient: OkHttpClient by lazy {
        // callTimeout spans the whole call, including reading the body in onResponse, so a
        // download running past three minutes ends with an IOException in the read loop.
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(50, TimeUnit.SECONDS)
            .writeTimeout(50, TimeUnit.SECONDS)
            .callTimeout(3, TimeUnit.MINUTES)
            .build()
    }
    // 主线程Handler：确保监听回调在主线程执行
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 下载状态回调接口
     */
    interface OnDownloadListener {
        /**
         * 下载状态变化回调
         * @param status 状态码（见STATUS_xxx常量）
         * @param progress 当前进度（字节）
         * @param totalBytes 总字节数
         */
        fun onDownloadStatus(status: Int, progress: Int, totalBytes: Int)
    }

    /**
     * 获取NotificationManager实例：统一处理，避免重复判断
     */
    private fun getNotificationManager(): NotificationManager? {
        // Returns null once release() has cleared the context; every caller then skips its work.
        val context = mContextRef.get() ?: return null
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    /**
     * 设置下载状态监听器
     */
    fun setOnDownloadListener(listener: OnDownloadListener?) {
        xloge("setOnDownloadListener")
        this.onDownloadListener = listener
    }

    /**
     * 开始下载APK（供外部调用）
     * @param url 下载链接
     * @param apkName APK保存名称
     */
    fun startDownloadApk(url: String, apkName: String) {
        // The fields are stored before validation because startDownload reads downloadUrl and the
        // response callback reads apkName from them.
        val context = mContextRef.get() ?: run {
            xloge("Context已被回收，终止下载")
            return
        }
        this.downloadUrl = url
        this.apkName = apkName

        // 基础参数校验
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(apkName)) {
            // An empty URL or name is reported as FAILED with zeros, which also shows the failure
            // notification.
            xloge("下载参数异常：链接或文件名为空")
            notifyStatus(STATUS_FAILED, 0, 0)
            return
        }

        // 网络校验（使用NetworkKit工具类）
        if (!NetworkKit.isNetworkAvailable(context)) {
            ToastUtil.showLong("请检查网络连接")
            xloge("无网络，终止下载")
            isDownloading = false
            notifyStatus(STATUS_FAILED, 0, 0)
            return
        }

        // 防重复下载
        if (isDownloading) {
            // isDownloading is set in startDownload and cleared on failure, completion and cancel,
            // so a call while a response is still streaming only shows a toast.
            ToastUtil.showLong("下载任务正在进行中")
            xloge("下载任务正在进行中，重复点击拦截")
            return
        }

        // 开始下载
        startDownload()
    }

    /**
     * 实际下载逻辑（OkHttp异步下载）
     */
    private fun startDownload() {
        isDownloading = true
        if (mContextRef.get() == null) {
            xloge("Context已被回收，终止下载")
            isDownloading = false
            notifyStatus(STATUS_FAILED, 0, 0)
            return
        }
        xloge("startDownload")

        // 构建OkHttp请求
        val request = Request.Builder().url(downloadUrl!!).build()
        val call = okHttpClient.newCall(request)

        // Callback methods run on an OkHttp worker thread, so listener and notification work is
        // handed to notifyStatus rather than done here.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                xloge("下载失败：${e.message}")
                isDownloading = false
                notifyStatus(STATUS_FAILED, 0, 0)
            }

            override fun onResponse(call: Call, response: Response) {
                // 判断请求是否成功
                if (!response.isSuccessful) {
                    xloge("下载响应失败：code=${response.code}")
                    isDownloading = false
                    notifyStatus(STATUS_FAILED, 0, 0)
                    response.close()
                    return
                }

                val body = response.body ?: run {
                    xloge("下载响应体为空")
                    isDownloading = false
                    notifyStatus(STATUS_FAILED, 0, 0)
                    return
                }

                // 正常处理下载流程
                val contentLength = body.contentLength().toInt()
                // contentLength() is -1 when the server sends no length. toInt() keeps -1, and
                // updateDownloadNotification then draws no progress bar because totalBytes is not
                // positive.
                notifyStatus(STATUS_INIT, 0, contentLength)

                // 下载到临时文件（使用系统时间戳保证唯一性）
                val tempDirPath = getDownloadDirPath()
                // The TEMP_SIGN prefix is what cleanTempFiles matches, so leftovers from
                // interrupted downloads can be found later.
                val tempName = "$TEMP_SIGN${System.currentTimeMillis()}"
                val tempFile = File(tempDirPath, tempName)

                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                var currentProgress = 0
                var lastRefreshTime = System.currentTimeMillis() // 上次刷新时间

                try {
                    inputStream = body.byteStream()
                    outputStream = FileOutputStream(tempFile)

                    // 流式读取（8KB缓冲区，内存占用低）
                    val buffer = ByteArray(8 * 1024)
                    var len: Int
                    // read returns -1 at end of stream. A download lasting about 10 s sends
                    // roughly ten DOWNLOADING updates, and the last bytes are reported only by
                    // COMPLETE.
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        outputStream.write(buffer, 0, len)
                        currentProgress += len

                        // 进度刷新逻辑：每秒最多刷新一次，避免通知骚扰
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastRefreshTime >= MIN_REFRESH_INTERVAL) {
                            notifyStatus(STATUS_DOWNLOADING, currentProgress, contentLength)
                            lastRefreshTime = currentTime
                        }
                    }

                    // 下载完成：刷新最终进度，重命名文件
                    outputStream.flush()
                    // Removes an earlier file with the final name so the renamed temp file, which
                    // stays in tempDirPath, can take its place at the path installAPK and
                    // hasApkFile build.
                    FileUtils.delete(tempDirPath + File.separator + apkName)
                    if (!FileUtils.rename(tempFile, apkName)) {
                        throw IOException("重命名下载文件失败")
                    }
                    // Progress and total are both contentLength, so progress equals totalBytes and
                    // the completed notification becomes dismissible, even when the length is -1.
                    notifyStatus(STATUS_COMPLETE, contentLength, contentLength)
                    // Runs after the rename, so the finished file, which no longer has the prefix,
                    // is kept. Temp files from earlier failed runs are removed too.
                    cleanTempFiles()
                    isDownloading = false

                } catch (e: IOException) {
                    xloge("下载过程异常：${e.message}")
                    isDownloading = false
                    // The partial temp file is left in place until a later successful download or
                    // cancelDownload cleans it up.
                    notifyStatus(STATUS_FAILED, 0, 0)
                } finally {
                    // 关闭输入流、输出流
                    inputStream?.close()
                    // Closing in finally releases the file handle and the connection whether
                    // streaming succeeded, failed or threw.
                    outputStream?.close()
                    body.close() // 关闭响应体，释放连接资源
                }
            }
        })

        // 保存Call对象，用于取消
        okHttpCall = call
    }

    /**
     * 清理下载目录下的所有临时文件
     */
    private fun cleanTempFiles() {
        // Only prefixed regular files in the download directory are deleted. Directories and
        // finished APKs are never touched.
        val downloadDir = File(getDownloadDirPath())
        if (!FileUtils.isFileExists(downloadDir)) {
            xloge("下载目录不存在，无需清理临时文件")
            return
        }

        // listFiles() returns null if the path is not a directory or cannot be read; in that case
        // nothing is cleaned.
        val tempFiles = downloadDir.listFiles() ?: return
        tempFiles.forEach { file ->
            // 只清理文件（非目录），且文件名以临时标识开头
            if (file.isFile && file.name.startsWith(TEMP_SIGN)) {
                try {
                    // Each deletion is tried separately, so one failure or exception does not stop
                    // the rest.
                    if (FileUtils.delete(file)) {
                        xloge("成功删除临时文件：${file.name}")
                    } else {
                        xloge("删除临时文件失败：${file.name}")
                    }
                } catch (e: Exception) {
                    xloge("删除临时文件时发生异常：${file.name}，原因：${e.message}")
                }
            }
        }
    }

    /**
     * 安装APK（供外部调用）
     * @param apkName APK文件名
     */
    fun installAPK(apkName: String) {
        // An empty name returns without any status callback, unlike the failure paths in
        // installAPKByPath.
        if (TextUtils.isEmpty(apkName)) {
            xloge("安装失败：APK名称为空")
            return
        }
        // 取消下载通知：不再需要进度
        removeDownloadNotification()
        // 拼接APK完整路径：通过统一方法获取目录
        val apkFullPath = getDownloadDirPath() + File.separator + apkName
        // Builds the same path that the download callback's rename produces, so this name must
        // match the apkName given to startDownloadApk.
        installAPKByPath(apkFullPath)
    }

    /**
     * 判断APK是否已下载（供外部调用）
     * @param apkName APK文件名
     * @return true-已下载，false-未下载
     */
    fun hasApkFile(apkName: String?): Boolean {
        // A zero-length file counts as not downloaded, so an empty leftover does not offer
        // installation.
        if (TextUtils.isEmpty(apkName)) return false
        val apkFullPath = getDownloadDirPath() + File.separator + apkName
        val file = File(apkFullPath)
        return FileUtils.isFileExists(file) && file.length() > 0 // 排除空文件
    }

    /**
     * 通过APK路径安装（核心安装逻辑）
     */
    private fun installAPKByPath(filePath: String) {
        val context = mContextRef.get() ?: run {
            xloge("Context已被回收，终止安装")
            return
        }
        val file = File(filePath)
        if (!FileUtils.isFileExists(file)) {
            ToastUtil.showLong("安装包不存在，请重新下载")
            notifyStatus(STATUS_FAILED, 0, 0)
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The authority must match a FileProvider declared as packageName +
                // ".fileprovider" whose paths cover this directory. Otherwise getUriForFile
                // throws, which ends in the catch below.
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                // The read grant lets the installer activity open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(uri, "application/vnd.android.package-archive")
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            xloge("安装失败：${e.message}")
            ToastUtil.showLong("安装失败，请手动下载")
            notifyStatus(STATUS_FAILED, 0, 0)
        }
    }

    /**
     * 获取APK下载目录路径（应用专属外部存储目录）
     */
    private fun getDownloadDirPath(): String {
        // Uses getExternalFilesDir(null) with an xhyd subdirectory, which is created on demand. If
        // mkdirs fails, the public Downloads path is returned instead.
        val xhydDir = File(Box.ctx().getExternalFilesDir(null), "xhyd")
        if (!xhydDir.exists()) {
            xhydDir.mkdirs()
        }
        return if (xhydDir.exists()) {
            xhydDir.absolutePath
        } else {
            // 降级处理：公共目录Download
            Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_DOWNLOADS
        }
    }

    /**
     * 统一通知状态和进度（在主线程回调监听器并更新通知）
     */
    private fun notifyStatus(state: Int, progress: Int, totalBytes: Int) {
        xloge("notifyStatus $state progress $progress  totalBytes $totalBytes  onDownloadListener $onDownloadListener")
        // The listener is read when the runnable runs on the main thread, so a listener set or
        // cleared in the meantime gets or misses this update. INIT reaches only the listener and
        // does not change the notification.
        mainHandler.post {
            onDownloadListener?.onDownloadStatus(state, progress, totalBytes)
            // 下载中、完成、失败时更新通知
            when (state) {
                STATUS_DOWNLOADING -> updateDownloadNotification(progress, totalBytes, "正在下载...")
                STATUS_COMPLETE -> updateDownloadNotification(progress, totalBytes, "下载完成")
                // Every FAILED caller passes 0 and 0, so no progress bar is drawn, and the failure
                // text makes the notification dismissible.
                STATUS_FAILED -> updateDownloadNotification(0, totalBytes, "下载失败，点击重新下载")
            }
        }
    }

    // --------------------------
    // 系统通知（统一处理，避免重复创建）
    // --------------------------
    private fun updateDownloadNotification(progress: Int, totalBytes: Int, contentText: String) {
        val context = mContextRef.get() ?: return
        // Called before every update. Registering an existing channel ID again does not create a
        // second channel.
        createNotificationChannel()

        // 统一通知的基础配置
        val notificationBuilder = NotificationCompat.Builder(context, DOWNLOAD_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.resources.getString(R.string.app_name))
            .setContentText(contentText)
            .setPriority(NotificationCompat.PRIORITY_LOW) // 低优先级
            .setOngoing(true)        // 通知不可滑动删除
            .setOnlyAlertOnce(true)  // 只提醒一次（静音更新）

        // 设置进度条：适配不同状态
        if (totalBytes > 0) {
            // 下载中/失败：显示进度（确定进度）
            notificationBuilder.setProgress(totalBytes, progress, false)
        }
        // 下载完成或失败：允许滑动删除通知
        if (progress == totalBytes || (progress == 0 && contentText.contains("失败"))) {
            // For example, COMPLETE at 5000 of 5000 becomes dismissible, DOWNLOADING at 2000 of
            // 5000 stays ongoing, and FAILED at 0 of 0 matches both conditions.
            notificationBuilder.setOngoing(false)
        }

        // 显示通知
        getNotificationManager()?.let {
            val notification = notificationBuilder.build()
            it.notify(DOWNLOAD_NOTIFICATION_ID, notification)
            // Passes the posted notification to PushAutoTrackHelper as well as to the system.
            PushAutoTrackHelper.onNotify(it, DOWNLOAD_NOTIFICATION_ID, notification)
        }
    }

    /**
     * 创建通知渠道（仅Android 8.0+需要）
     */
    private fun createNotificationChannel() {
        // IMPORTANCE_LOW shows progress updates without sound, which matches PRIORITY_LOW on the
        // builder.
        val channel = NotificationChannel(
            DOWNLOAD_CHANNEL_ID,
            DOWNLOAD_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "APK下载进度通知"
            setShowBadge(false) // 不显示角标
        }
        getNotificationManager()?.createNotificationChannel(channel)
    }

    /**
     * 取消下载通知（安装完成/失败后）
     */
    private fun removeDownloadNotification() {
        // Uses the same fixed ID as every update, so the single download notification is removed.
        getNotificationManager()?.cancel(DOWNLOAD_NOTIFICATION_ID)
    }

    // --------------------------
    // 生命周期管理（避免内存泄漏和资源浪费）
    // --------------------------
    private fun release() {
        xloge("release")
        onDownloadListener = null
        isDownloading = false
        downloadUrl = null
        apkName = null

        // Cancelling an in-flight call makes the pending request or body read fail, which the
        // callback reports as FAILED.
        okHttpCall?.cancel()
        okHttpCall = null

        // Once cleared, this instance is spent: its methods return early, and getInstance replaces
        // it with a new one.
        mContextRef.clear()
        removeDownloadNotification()
    }

    /**
     * 取消下载
     */
    fun cancelDownload() {
        // Cancels the call and removes partial temp files before release() detaches this instance.
        // Callers must then fetch a new instance and set their listener again.
        okHttpCall?.cancel()
        isDownloading = false
        cleanTempFiles() // 清理未完成的临时文件
        release()
    }
}
