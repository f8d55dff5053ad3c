/*
 * Builds styled text for showing two versions of a text and their differences. Small helpers color
 * the first digit runs, swap one green font color, parse HTML and format percentages.
 * compareTextDiff runs a character diff and marks removed and added pieces with colored labels.
 * CompareDialog chains these: it cuts the font markup out of the compared string, recolors and
 * parses it, shows it, then diffs its plain text against the other string.
 */
package com.drarivel.quotation.dictionary.utils

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity

import androidx.fragment.app.FragmentActivity

import com.briralin.bislibrary.view.dialogs.WeDialog
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.LayoutCompareProoBinding

import java.math.BigDecimal
import java.util.LinkedList
import java.util.regex.Pattern

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch

/**
 * Colors at most maxCount matches, each a digit run plus the one character after it. For "a12b 3c
 * 45d" with the default of 2, spans cover "12b" and "3c", and "45d" stays plain. A trailing run
 * such as "123" still matches, because the run gives its last digit back to the dot.
 */
fun highlightNumberAndNextChar(
    text: String,
    color: Int,
    maxCount: Int = 2
): SpannableString {
    val spannableString = SpannableString(text)

    // 正则表达式：匹配一个或多个数字，后面跟着一个任意字符
    val pattern = Regex("\\d+.")

    val matches = pattern.findAll(text).take(maxCount)

    matches.forEach { matchResult ->
        val start = matchResult.range.first
        // range.last is inclusive, so adding 1 gives the exclusive end that setSpan expects.
        val end = matchResult.range.last + 1
        spannableString.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return spannableString
}

fun replaceGreenColor(input: String): String {
    val pattern = "color='green'"
    val replacement = "color='#1C8D1C'"

    // Every occurrence is replaced, but only this exact lowercase, single-quoted form.
    return Pattern.compile(pattern).matcher(input).replaceAll(replacement)
}

fun fromHtml(str: String): Spanned {
    return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
}


/**
 * 将小数转换为百分比格式
 *
 * @param decimal 小数(如0.532)
 * @return 百分比字符串(如"53.20%")
 */
fun convertDecimalToPercent(decimal: Double): String {
    // 转换为百分比数值
    val percentValue = decimal * 100

    // 使用BigDecimal确保精度
    val bd = BigDecimal(percentValue.toString())

    // 设置精度为2位小数，四舍五入
    val roundedBd = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
    val suffix = "%"

    // 1.0 becomes "100.00", which is returned as "100%". Other values keep two decimals, so 0.5
    // gives "50.00%".
    if (roundedBd.toDouble() == 100.00)
        return "100${suffix}"

    // 格式化为2位小数的百分比字符串
    return "${roundedBd}${suffix}"
}

/**
 * 从包含font标签的字符串中提取第一个font开始标签到最后一个font结束标签之间的内容
 * @param text 包含font标签的字符串
 * @return 提取到的font标签内容，如果没找到则返回空字符串
 */
fun extractFontContent(text: String): String {
    val startTag = "<font"
    val endTag = "</font>"

    // 找到第一个font开始标签的位置
    val startIndex = text.indexOf(startTag)
    if (startIndex == -1) return ""

    // 找到最后一个font结束标签的位置
    val endIndex = text.lastIndexOf(endTag)
    if (endIndex == -1) return ""

    // 提取完整的font标签内容（包括开始和结束标签）
    return text.substring(startIndex, endIndex + endTag.length)
}

fun compareTextDiff(
    original: String,
    modified: String
): CharSequence {
    val diffMatchPatch = DiffMatchPatch()
    val diffs: LinkedList<DiffMatchPatch.Diff> = diffMatchPatch.diffMain(original, modified)
    // Merges many tiny edits into fewer, larger ones, so the labels mark readable chunks instead
    // of scattered single characters.
    diffMatchPatch.diffCleanupSemantic(diffs)

    val resultBuilder = SpannableStringBuilder()

    for (diff in diffs) {
        when (diff.operation) {
            DiffMatchPatch.Operation.EQUAL -> {
                // 未修改的文本，保持原样
                resultBuilder.append(diff.text)
            }
            DiffMatchPatch.Operation.DELETE -> {
                // 被删除的文本，标记为绿色
                val start = resultBuilder.length
                // Each span runs from before the piece to after its label, so the label is colored
                // too. For "abc" against "abd" the result reads "本文：abc(少字)d(多字)".
                resultBuilder.append("${diff.text}(少字)")
                // 设置绿色前景色
                resultBuilder.setSpan(
                    ForegroundColorSpan(Color.GREEN),
                    start,
                    resultBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            DiffMatchPatch.Operation.INSERT -> {
                // 新增的文本，标记为红色
                val start = resultBuilder.length
                resultBuilder.append("${diff.text}(多字)")
                // 设置红色前景色
                resultBuilder.setSpan(
                    ForegroundColorSpan(Color.RED),
                    start,
                    resultBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    val senBuilder = SpannableStringBuilder("本文：")
    senBuilder.append(resultBuilder)

    return senBuilder
}

fun CompareDialog(
    context: FragmentActivity,
    orginStr: String,
    compareStr: String,
    replace:(string:String)->Unit
) {
    WeDialog.custom(context)
        .setCancelableOutSide(true)
        .setWidthRatio(0.8f)
        .setGravity(Gravity.CENTER)
        .layout(R.layout.layout_compare_proo)
        .show { dialog, root, arguments ->
            // 使用 binding 方式
            val viewBinding = LayoutCompareProoBinding.bind(root)

            // Its plain text is passed to the diff as the first argument. Pieces found only in it
            // are therefore labelled 少字, and pieces found only in orginStr are labelled 多字.
            val modifyStr = fromHtml(replaceGreenColor(extractFontContent(compareStr)))
            // Appending to a builder keeps the colors of the Spanned, so they are shown
            // here.
            viewBinding.tvCompare.text = SpannableStringBuilder("原文：").append(modifyStr)
            val difStr = compareTextDiff(
                modifyStr.toString(),
                orginStr)
            viewBinding.tvBen.text = difStr


            viewBinding.btnCeSure.clickWithLimit {
                dialog.dismiss()
            }

        }
}
