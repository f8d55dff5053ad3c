package com.briralin.library.utils

/**
 * 手机号工具类
 * 提供手机号的验证和格式化功能
 */
object PhoneNumberValidatorUtil {

    /**
     * 11 digits: a leading 1, then 3–9, then nine more digits.
     */
    private const val PHONE_REGEX = "^1[3-9]\\d{9}$"

    /**
     * 校验手机号是否有效
     * @param phoneNumber 手机号字符串
     * @return 如果手机号有效返回 true，否则返回 false
     */
    fun isValidPhoneNumber(phoneNumber: String?): Boolean {
        if (phoneNumber.isNullOrBlank()) {
            return false
        }
        // 移除空格后校验
        val cleanNumber = phoneNumber.replace(Regex("\\s+"), "")
        // Whitespace anywhere is ignored, so "138 0013 8000" passes.
        return cleanNumber.length == 11 && cleanNumber.matches(Regex(PHONE_REGEX))
    }

    /**
     * 格式化手机号为 "xxx xxxx xxxx" 格式
     * @param phoneNumber 手机号字符串（可能包含其他格式）
     * @return 格式化后的手机号，如果输入无效则返回原字符串
     */
    fun formatPhoneNumber(phoneNumber: String?): String {
        if (!isValidPhoneNumber(phoneNumber)) {
            // Null comes back as "". Other invalid input comes back unchanged.
            return phoneNumber ?: ""
        }
        // 移除所有空格，然后按 xxx xxxx xxxx 格式重新格式化
        val pureNumber = phoneNumber!!.replace(Regex("\\s+"), "")
        // e.g. "13800138000" becomes "138 0013 8000".
        return "${pureNumber.substring(0, 3)} ${pureNumber.substring(3, 7)} ${pureNumber.substring(7)}"
    }
}
