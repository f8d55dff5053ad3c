/*
 * Shows the bundled version history. initView reads version.txt from assets as UTF-8 text and
 * turns it into a styled SpannableStringBuilder, in which lines starting with "V" are bold and
 * enlarged, then sets it on the text view. The back button finishes the screen, and the model and
 * state-event hooks are left empty.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.databinding.ActivityVersionUpdateBinding
import java.io.BufferedReader
import java.io.InputStreamReader

class VersionUpdateActivity : BaseModelActivity<NoViewModel, ActivityVersionUpdateBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        val version = readAssetsTxtFile(this, "version.txt")
        val styledLog = getStyledVersionLog(version)
        binding.tvVUpdate.text = styledLog
        binding.ivBack.clickWithLimit { finish() }
    }

    /**
     * 读取assets目录下的txt文件内容
     * @param context 上下文对象（如Activity/Application）
     * @param fileName 文件名（例如："test.txt"）
     * @return 文件内容字符串，读取失败返回空字符串
     */
    private fun readAssetsTxtFile(context: Context, fileName: String): String {
        try {
            // 打开文件输入流（确保文件在assets目录下，路径正确）
            val inputStream = context.assets.open(fileName)
            // 用BufferedReader按UTF-8读取全部文本
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            // use closes the reader, and with it the asset stream, even when readText throws.
            return bufferedReader.use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace() // 打印异常堆栈（开发调试用）
            // Any failure, such as a missing asset, yields an empty string, which
            // getStyledVersionLog turns into a single blank line.
            return "" // 读取失败返回空
        }
    }


    /**
     * 文字样式处理：版本号加粗、放大，每行末尾添加换行
     * @param originalLog 原始版本日志（纯文本，按\n分行）
     * @return 处理后的SpannableStringBuilder（可直接设置到TextView）
     */
    private fun getStyledVersionLog(originalLog: String): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder()
        // Splitting keeps empty lines and any trailing empty piece, so blank lines survive and a
        // file that ends with a newline gains one extra blank line.
        val lines = originalLog.split("\n") // 按行分割原始文本

        lines.forEach { line ->
            // 为每行添加换行符
            val lineWithNewLine = "$line\n"
            val spannableLine = SpannableString(lineWithNewLine)

            // 仅处理版本号行（以"V"开头，如"V2.1.0"）
            if (line.trim().startsWith("V")) {
                // 1. 版本号加粗
                val boldStartIndex = 0
                // The spans stop at line.length, so the appended newline stays unstyled. For
                // "V2.1.0" they cover indices 0 to 6.
                val boldEndIndex = line.length
                spannableLine.setSpan(
                    StyleSpan(Typeface.BOLD),
                    boldStartIndex,
                    boldEndIndex,
                    0
                )

                // 2. 版本号字体放大（1.1倍于普通文字）
                spannableLine.setSpan(
                    RelativeSizeSpan(1.1f),
                    boldStartIndex,
                    boldEndIndex,
                    0
                )
            }

            // 拼接处理后的行到总文本中
            spannableBuilder.append(spannableLine)
        }

        return spannableBuilder
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    override fun observeModel() {

    }
}
