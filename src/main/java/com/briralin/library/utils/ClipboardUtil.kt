/*
 * Reads text from and writes text to the system clipboard, logging each outcome. getClipboardText
 * returns the first clip item whose text, URI or intent string is non-empty (trimmed unless asked
 * otherwise), and hasTextInClipboard is built on it. copyEtTextToClipboard stores an EditText's
 * trimmed text as a plain-text clip. No state is kept between calls, and failures come back as an
 * empty string or false rather than as exceptions.
 */
package com.briralin.library.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.EditText
import android.widget.Toast

/**
 * Android 剪贴板通用工具类（适配 13+ 权限规则）
 */
object ClipboardUtil {
    private const val TAG = "ClipboardUtil"

    fun getClipboardText(context: Context, keepWhitespace: Boolean = false): String {
        try {
            // 适配 Android 13+（API 33+）权限规则
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Log.d(TAG, "Android 13+ 剪贴板访问限制：仅前台可获取")
                // 校验当前上下文是否可见
                val activity = context as? Activity
                // On API 33 and above, only an Activity that is neither finishing nor destroyed
                // gets past this check. An application or service context returns an empty string
                // before the clipboard is touched.
                if (activity == null || activity.isFinishing || activity.isDestroyed) {
                    Log.e(TAG, "上下文非前台Activity，无法获取剪贴板")
                    return ""
                }
            }

            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 空值校验1：无剪贴板内容
            if (!clipboard.hasPrimaryClip()) {
                Log.d(TAG, "剪贴板无任何内容")
                return ""
            }

            // 空值校验2：获取剪贴板内容（兼容多类型）
            val clip = clipboard.primaryClip ?: return ""
            // 遍历所有剪贴板项（兼容multiple item场景）
            for (i in 0 until clip.itemCount) {
                // Items are checked in order. For example, if item 0 holds only spaces and item 1
                // holds "abc", trimming empties item 0 and "abc" is returned.
                val item = clip.getItemAt(i)
                // 优先取文本，其次 URI、Intent
                val text = when {
                    // Within one item, text wins over URI and URI wins over intent. An item with
                    // none of them yields an empty string and is skipped.
                    item.text != null -> item.text.toString()
                    item.uri != null -> item.uri.toString()
                    item.intent != null -> item.intent.toString()
                    else -> ""
                }
                // With keepWhitespace true, an item of only spaces counts as found and is returned
                // unchanged.
                val resultText = if (keepWhitespace) text else text.trim()
                // 找到第一个有效文本就返回
                if (resultText.isNotEmpty()) {
                    return resultText
                }
            }

            Log.d(TAG, "剪贴板内容为空/纯空白符")
            return ""
        } catch (e: SecurityException) {
            // SecurityException is caught before the general handler so it gets its own log
            // message. Both handlers fall through to the empty result below.
            Log.e(TAG, "获取剪贴板失败：权限不足（Android 13+需前台）", e)
        } catch (e: Exception) {
            Log.e(TAG, "获取剪贴板失败：${e.message}", e)
        }
        return ""
    }

    /**
     * 复制文字
     * eg: copyEtTextToClipboard(this, editText)
     */
    fun copyEtTextToClipboard(context: Context, editText: EditText, showToast: Boolean = true): Boolean {
        try {
            // The trimmed text is both the emptiness test and what gets copied, so leading and
            // trailing whitespace never reaches the clipboard.
            val text = editText.text.toString().trim()
            if (text.isEmpty()) {
                Log.d(TAG, "EditText无有效文字，复制失败")
                if (showToast) Toast.makeText(context, "编辑框无有效文字", Toast.LENGTH_SHORT).show()
                return false
            }

            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The label only describes the clip; readers in this class take the item's text.
            val clip = ClipData.newPlainText("et_text", text)
            clipboard.setPrimaryClip(clip)

            // 提示
            if (showToast) Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
            Log.d(TAG, "EditText文字复制到剪贴板成功：$text")
            return true
        } catch (e: Exception) {
            Log.e(TAG, "复制EditText文字失败：${e.message}", e)
            if (showToast) Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show()
            return false
        }
    }

    /**
     * 剪贴板中是否有文字（保留空白符或去除空白符后任一非空）
     */
    fun hasTextInClipboard(context: Context): Boolean {
        // The result is true when either read finds a non-empty string. Both reads pass the same
        // foreground check, so a non-Activity context on API 33+ gives false.
        val withoutCut = getClipboardText(context, true)
        val cutWhite = getClipboardText(context, false)

        return withoutCut.isNotEmpty() || cutWhite.isNotEmpty()
    }
}
