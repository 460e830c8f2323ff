package com.pelnelix.ventures.activity.popup.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings ("yyyy-MM-dd HH:mm:ss", local time) for the popup limits.
 */
public class CalendarUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatMilliSecondToDateTime(long millis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Whether the date-time string falls on today's date.
     */
    public static boolean isToday(String dateTime) {
        // Compares only the first 10 characters, the yyyy-MM-dd part; null gives false.
        return dateTime != null && dateTime.startsWith(formatMilliSecondToDateTime(System.currentTimeMillis()).substring(0, 10));
    }
}
