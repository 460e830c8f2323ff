/*
 * Turns a past time in milliseconds into short Chinese relative text. Elapsed time is tested
 * first, and the calendar day is tested only once an hour has passed.
 */
package com.tm.zl01xsq_yrpwrmodule.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Relative time text for a time in milliseconds: 刚刚, N分钟前, N小时前 (same day), 昨天 HH:mm,
 * MM-dd HH:mm this year, else yyyy-MM-dd.
 */
public class DateUtil {

    public static String getTimestampString(long time) {
        long diff = System.currentTimeMillis() - time;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // The day-of-year difference only means something within one year, which is why each later
        // test also checks sameYear.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (sameYear && days == 0) {
            // Example: 3h10m elapsed on the same day gives 3小时前, because integer division drops
            // the remainder.
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (sameYear && days == 1) {
            return "昨天 " + format("HH:mm", time);
        }
        return format(sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd", time);
    }

    private static String format(String pattern, long time) {
        // A new formatter is built on every call, so no SimpleDateFormat, which is not
        // thread-safe, is shared.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
