/*
 * Makes newline, tab and carriage return visible as backslash escapes for logging and leaves every
 * other character unchanged; one overload takes a single character, the other a whole string.
 */
package com.briralin.library.view.md.utils

object LogStyleCharConverter {
    /**
     * 将 Char 转换为带转义效果的字符串
     */
    fun toLogString(c: Char): String {
        return when (c) {
            '\n' -> "\\n"  // 换行
            '\t' -> "\\t"  // 制表符
            '\r' -> "\\r"  // 回车
            else -> c.toString()  // 其他普通字符
        }
    }

    /**
     * 将 String 中的控制字符转换为带转义效果的字符串
     */
    fun toLogString(str: String): String {
        // For "a\nb" the result is the four characters a, backslash, n, b.
        val sb = StringBuilder()
        for (char in str) {
            when (char) {
                '\n' -> sb.append("\\n")
                '\t' -> sb.append("\\t")
                '\r' -> sb.append("\\r")
                else -> sb.append(char)
            }
        }
        return sb.toString()
    }
}
