/*
 * Formats, parses and compares dates, building a fresh Locale.CHINA formatter on each call.
 */
package com.solvorio.rainbow.utils.timer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    //今天的日期，如 2026年12月12日
    public static String getCurDateRili() {
        return getCurDateStr("yyyy年MM月dd日");
    }

    public static String getCurDateStr(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static Date str2Date(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            // Text that does not match the pattern gives null.
            return null;
        }
    }

    //两个日期相差的天数
    public static int getDayDiff(Date from, Date to) {
        // Counts whole 24-hour spans, truncated toward zero: 36 hours apart gives 1, and -36 hours
        // gives -1.
        return (int) ((to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000));
    }
}
