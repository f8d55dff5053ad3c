/*
 * Converts between date strings, Date and Calendar values and epoch milliseconds in the device's
 * local time, for display and validation. Each method builds its own SimpleDateFormat, so no
 * formatter state is shared between calls. Most formatting uses the PATTERN layout with the
 * default locale, while the display helpers use Locale.CHINA and Chinese labels. getDateShowText
 * parses a PATTERN string and then checks it against the current calendar with isSameDay and
 * isYesterday.
 */
package com.briralin.library.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtil {
    /**
     * Shared layout, giving for example 2025-05-13 19:09:10.
     */
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * 获取当前时间
     * */
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * 根据时间格式化字符串获取时间Date实例，解析失败返回null
     * */
    fun getDateFromFormatString(formatDate: String): Date? {
        var date: Date?
        try {
            // In the default lenient mode, out-of-range fields roll over, so 2025-13-01 parses as
            // 2026-01-01.
            date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(formatDate)
        } catch (e: ParseException) {
            // A parse failure returns null to the caller after printing the stack trace instead of
            // rethrowing.
            date = null
            e.printStackTrace()
        }
        return date
    }

    /**
     * 获取当前时间，按照yyyy-MM-dd HH:mm:ss的规则显示
     * */
    fun getNowDatetime(): String {
        val now = Date()
        return SimpleDateFormat(PATTERN, Locale.getDefault()).format(now)
    }

    /**
     * 时间展示文本：今天、昨天或yyyy年MM月dd日
     * */
    fun getDateShowText(timeStr: String): String {
        // An unmatched string, such as an empty one, gives the empty-string fallback.
        val date = try {
            SimpleDateFormat(PATTERN, Locale.CHINA).parse(timeStr)
        } catch (e: ParseException) {
            null
        } ?: return ""
        // Both calendars start at the current time; only the target is then moved to the parsed
        // date.
        val calendarToday = Calendar.getInstance()
        val calendarTarget = Calendar.getInstance()
        calendarTarget.time = date

        return when {
            // The same-day check runs first, so a date from today is never labelled as yesterday.
            isSameDay(calendarToday, calendarTarget) -> "今天"
            isYesterday(calendarToday, calendarTarget) -> "昨天"
            else -> SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date)
        }
    }

    /**
     * Only the year and the day of the year are compared, so 00:01 and 23:59 on the same date
     * match.
     */
    fun isSameDay(c1: Calendar, c2: Calendar): Boolean {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }

    fun isYesterday(c1: Calendar, c2: Calendar): Boolean {
        val yesterday = Calendar.getInstance()
        // Working on a copy leaves the caller's calendar c1 unchanged.
        yesterday.time = c1.time
        // add carries into the year, so 1 Jan 2025 minus one day gives 31 Dec 2024 before the
        // comparison with c2.
        yesterday.add(Calendar.DAY_OF_YEAR, -1)
        return isSameDay(yesterday, c2)
    }

    /**
     * 以今天作比较，获取当数前后的几天的时间
     * */
    fun getDateTimeCompareToday(days: Int): String {
        val calendar = Calendar.getInstance()  // Get the system calendar
        // A negative value moves back in time, so days = -7 gives the current clock time one week
        // earlier.
        calendar.add(Calendar.DAY_OF_YEAR, days)
        val date = calendar.time
        val formatter = SimpleDateFormat(PATTERN, Locale.getDefault())
        return formatter.format(date)
    }

    fun getFormateDateTime(date: Date, format: String?): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(date)
    }

    fun getDateTimeString(milliseconds: Long, format: String?): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(Date(milliseconds))
    }

    fun getDateTimeString(milliseconds: Long): String {
        return SimpleDateFormat(PATTERN, Locale.getDefault()).format(Date(milliseconds))
    }

    /**
     * 指定日期是星期几
     * 0-星期日
     * 1-星期一
     * 2-星期二
     * 3-星期三
     * 4-星期四
     * 5-星期五
     * 6-星期六
     * @param date 日期
     * @return 指定日期是星期几
     */
    fun getWeekOfDate(date: Date): String {
        val weekDays = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val cal: Calendar = Calendar.getInstance()
        cal.time = date
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes weekDays; a
        // Monday gives 2, which maps to index 1, 星期一.
        return weekDays[cal[Calendar.DAY_OF_WEEK] - 1]
    }

    /**
     * 将ISO8601格式转为标准格式
     * 例如2025-05-13T19:09:10+08:00转
     * to yyyy-MM-dd HH:mm:ss
     * */
    fun getISODateTime(
        s: String?,
        format: String = "yyyy-MM-dd HH:mm:ss",
    ): String =
        OffsetDateTime.parse(s)
            .atZoneSameInstant(java.time.ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern(format))


    fun getTimestampFromLocalDate(year: Int, month: Int, day: Int): Long {
        // Unlike Calendar, LocalDate.of takes a 1-based month from 1 to 12.
        val localDate = LocalDate.of(year, month, day)
        // The result is local midnight; in UTC+8, 2025-01-01 gives the millis of
        // 2024-12-31T16:00Z.
        return localDate.atStartOfDay(java.time.ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()
    }


    fun getCurrentTimeStr(): String {
        val pattern = "yyyy年MM月dd日 HH:mm"
        val sdf = SimpleDateFormat(pattern, Locale.CHINA)
        return sdf.format(Date())
    }

    fun isValidDateFormat(dateStr: String): Boolean {
        return try {
            // 设置非宽容模式
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
                // Non-lenient mode rejects out-of-range fields such as 2025-02-30 instead of
                // rolling them over.
                isLenient = false
            }
            dateFormat.parse(dateStr) != null
        } catch (e: Exception) {
            // Any exception, ParseException included, is reported as an invalid format.
            false
        }
    }

    fun getCurrentDate(): String {
        // The output uses the same yyyy-MM-dd layout that getDateFromFormatString and
        // isValidDateFormat parse.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }
}
