/*
 * Converts date-time text to epoch milliseconds, using a SimpleDateFormat from the caller or a
 * fixed yyyy-MM-dd HH:mm:ss pattern in the default time zone.
 */
package com.elsavia.tjmsdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 字符串转换成日期的毫秒数，失败返回 -1
     */
    public static long parse(String str, SimpleDateFormat sdf) {
        if (str != null && !StringUtils2.isEmpty(str)
                && sdf != null) {
            Date d = null;
            try {
                d = sdf.parse(str);
            } catch (ParseException e) {
                // The stack trace is printed and d stays null, so the method falls through to -1.
                e.printStackTrace();
            }
            if (d != null) {
                return d.getTime();
            }
        }
        return -1;
    }

    public static long parseDefault(String str) {
        // A new formatter on each call means callers never share one SimpleDateFormat, which is
        // not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return parse(str, sdf);
    }
}
