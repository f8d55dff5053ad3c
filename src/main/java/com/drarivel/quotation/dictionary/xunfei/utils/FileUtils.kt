/*
 * Manages the PCM scratch files in the app's external asr_audio directory: it names new files by
 * timestamp, deletes one file by path and trims old files.
 */
package com.drarivel.quotation.dictionary.xunfei.utils

import android.content.Context
import java.io.File

object FileUtils {
    fun deleteFile(path: String): Boolean {
        val file = File(path)
        return if (file.exists()) {
            file.delete()
        } else {
            false
        }
    }
    
    fun getTempAudioPath(context: Context): String {
        val tempDir = context.getExternalFilesDir("asr_audio")
        tempDir?.mkdirs()
        // This prefix and suffix are the ones cleanOldAudioFiles matches, so files named here are
        // the ones it trims.
        val fileName = "xunfei_asr_${System.currentTimeMillis()}.pcm"
        return File(tempDir, fileName).absolutePath
    }
    
    fun cleanOldAudioFiles(context: Context, keepCount: Int = 10) {
        val dir = context.getExternalFilesDir("asr_audio")
        dir?.let {
            val files = it.listFiles { _, name ->
                name.startsWith("xunfei_asr_") && name.endsWith(".pcm")
            }
            files?.let { fileArray ->
                if (fileArray.size > keepCount) {
                    // 按修改时间排序
                    val sortedFiles = fileArray.sortedBy { file -> file.lastModified() }
                    // 保留最新的 keepCount 个文件
                    val filesToDelete = sortedFiles.take(fileArray.size - keepCount)
                    filesToDelete.forEach { file ->
                        file.delete()
                    }
                }
            }
        }
    }
}
