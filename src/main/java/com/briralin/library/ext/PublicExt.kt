/*
 * Provides helpers that run a block and log instead of throwing, and filters that strip footnote
 * markers like [1] from Markdown text. filterMarkdownFootnotes cleans a finished string with a
 * regex and a character list. filterMarkdownFootnotesStream works on streamed chunks, using
 * tryMatchFootnote and isPotentialFootnoteStart to hold back an unfinished marker until the next
 * chunk arrives.
 */
package com.briralin.library.ext

/**
 * 包装代码块，防止异常导致崩溃
 */
fun tryCatch(task: () -> Unit) {
    try {
        task.invoke()
    } catch (e: Exception) {
        // Only Exception subclasses are caught, and the log is written only in log-test mode.
        xlogObj(e)
    }
}

fun <T> tryCatchWithReSult(task: () -> T?): T? {
    return try {
        task.invoke()
    } catch (e: Exception) {
        xlogObj(e)
        // A null result can mean either a failure or a task that returned null.
        null
    }
}

// 需要过滤的特殊字符列表（可随时扩展）
private val CHARS_TO_FILTER = listOf("丨")

// 正则表达式匹配脚注：[1] [^1] [10] [^99] 等
private val FOOTNOTE_REGEX = """\[(\^?\w+)\]""".toRegex()

/**
 * 【全量过滤】字符串过滤扩展函数
 * 移除所有Markdown脚注标签和特殊字符
 */
fun String.filterMarkdownFootnotes(): String {
    if (this.isBlank()) return this
    var result = this
    // 第一步：删除所有脚注标签 如 [1] [^1]
    result = result.replace(FOOTNOTE_REGEX, "")
    // 第二步：替换所有指定的特殊字符
    result = replaceAllSpecifiedChars(result)
    // Example: "a[1]b[^x]c" becomes "abc", since the regex accepts word characters, not only
    // digits.
    return result
}

/**
 * 替换所有指定的特殊字符（遍历列表全量替换）
 * @param text 待处理文本
 * @return 替换后的文本
 */
private fun replaceAllSpecifiedChars(text: String): String {
    var result = text
    CHARS_TO_FILTER.forEach { char ->
        result = result.replace(char, "")
    }
    return result
}


/**
 * 【流式过滤】流式响应_字符串过滤扩展函数
 * 核心：边接收流式消息，边返回可安全展示的文本
 *
 * 返回值：
 * - first：可以安全展示的文本（已完成【全量 过滤】）
 * - second：需要保留在缓冲区的文本
 *
 * 使用方式（MVVM 推荐）：
 * 1. 定义一个 buffer 字符串
 * 2. 每次收到流式拼接后，调用 buffer.filterMarkdownFootnotesStream(chunk)
 * 3. 拿到 first（可显示文本），second（保留缓冲区）
 * 4. UI 只显示 first，界面最终才显示后面内容，不闪烁
 */
fun String.filterMarkdownFootnotesStream(newText: String): Pair<String, String> {
    // Example: buffer "" with chunk "ab[1" returns ("ab", "[1"); then
    // "[1".filterMarkdownFootnotesStream("]c") returns ("c", ""). Only digit markers are dropped
    // here, and listed characters pass through.
    val fullText = this + newText
    val safeResult = StringBuilder()
    var i = 0

    while (i < fullText.length) {
        val c = fullText[i]

        if (c == '[') {
            // 1. 尝试匹配脚注 [1] [^2]
            val matchLen = tryMatchFootnote(fullText, i)

            if (matchLen != null) {
                // 完整脚注 → 丢弃
                i = matchLen
            } else if (isPotentialFootnoteStart(fullText, i)) {
                // 半个脚注 → 缓存等待
                val pending = fullText.substring(i)
                return Pair(safeResult.toString(), pending)
            } else {
                // 普通中括号 → 直接输出
                safeResult.append(c)
                i++
            }
        } else {
            // 2. 非中括号 → 直接输出
            safeResult.append(c)
            i++
        }
    }

    return Pair(safeResult.toString(), "")
}

/**
 * 内部方法：尝试匹配脚注
 */
private fun tryMatchFootnote(text: String, startIndex: Int): Int? {
    if (startIndex >= text.length || text[startIndex] != '[') return null

    var index = startIndex + 1

    // 可选 ^
    if (index < text.length && text[index] == '^') {
        index++
    }

    // 数字
    if (index >= text.length || !text[index].isDigit()) return null
    while (index < text.length && text[index].isDigit()) {
        index++
    }

    // 结尾 ]
    if (index < text.length && text[index] == ']') {
        // Returns the index just past ']', e.g. 5 for "[^12]" starting at 0.
        return index + 1
    }

    return null
}

/**
 * 内部方法：判断是否是未完成的脚注
 */
private fun isPotentialFootnoteStart(text: String, startIndex: Int): Boolean {
    if (startIndex >= text.length || text[startIndex] != '[') return false

    var index = startIndex + 1

    if (index < text.length && text[index] == '^') {
        index++
    }

    // A '[' or "[^" at the end of the text, or one followed only by digits, can still become a
    // marker.
    if (index >= text.length) return true
    if (!text[index].isDigit()) return false
    while (index < text.length && text[index].isDigit()) {
        index++
    }

    // 数字后还有其他字符，说明不是未完成的脚注
    return index >= text.length
}
