package com.drarivel.quotation.dictionary.utils

import androidx.annotation.DrawableRes
import com.drarivel.quotation.dictionary.R

/**
 * A byte count as text for file lists and the cache size in settings. Integer division truncates:
 * 1536 bytes show as "1 KB" and 5,000,000 bytes as "4 MB".
 */
fun formatFileSize(size: Long): String {
    return when {
        size < 1024 -> "$size B"
        size < 1024 * 1024 -> "${size / 1024} KB"
        else -> "${size / (1024 * 1024)} MB"
    }
}

/**
 * The icon of a knowledge-base file, chosen by the extension of its name (case ignored): PDF,
 * Word, Excel (and CSV), PowerPoint, Markdown, or a web page (an address, or HTML). Any other name
 * gets the text-file icon.
 */
@DrawableRes
fun String.getFileCoverByName(): Int {
    if (startsWith("http://", true) || startsWith("https://", true)) return R.mipmap.ic_files_link
    return when (substringAfterLast('.', "").lowercase()) {
        "pdf" -> R.mipmap.ic_files_pdf
        "doc", "docx" -> R.mipmap.ic_files_word
        "xls", "xlsx", "csv" -> R.mipmap.ic_files_xls
        "ppt", "pptx" -> R.mipmap.ic_files_ppt
        "md", "markdown" -> R.mipmap.ic_files_mark
        "html", "htm" -> R.mipmap.ic_files_link
        else -> R.mipmap.ic_files_txt
    }
}

/**
 * Whether text recognition can take a picked file of this MIME type: any image, or a PDF. An
 * unknown type (null) is not taken.
 */
fun isSupportedFileType(mimeType: String?): Boolean {
    if (mimeType == null) return false
    return mimeType.startsWith("image/") || mimeType == "application/pdf"
}
