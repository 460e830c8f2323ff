/*
 * Builds the three header date strings from the current clock on each call: a zero-padded month
 * and day, the weekday name, and the Chinese lunar month and day.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.icu.util.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date for the header: the solar date, the weekday and the lunar date.
 */
public class NewsDataUtils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] MONTH = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGIT = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static String getYLDate() {
        // Month and day are zero-padded, so 5 March gives "03月05日".
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date());
    }

    public static String getWeek() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEK;
        // Sunday gives WEEK[0].
        return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 农历, e.g. "八月十五", "腊月初八", "闰四月廿一". */
    public static String lunar() {
        ChineseCalendar c = new ChineseCalendar(new Date());
        // ChineseCalendar months start at 0, so the value indexes MONTH directly: 0 gives "正" and
        // 11 gives "腊".
        int month = c.get(ChineseCalendar.MONTH);
        int day = c.get(ChineseCalendar.DAY_OF_MONTH);
        // A leap month keeps its normal month number and only sets this flag, so the "闰" prefix is
        // what marks it.
        String leap = c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        String dayText;
        // Days 1 to 10 take "初" ("初八" for 8, "初十" for 10), 11 to 19 take "十" (15 gives "十五"), 20
        // is "二十", 21 to 29 take "廿" (21 gives "廿一"), and 30 is "三十".
        if (day <= 10) {
            dayText = "初" + DIGIT[day - 1];
        } else if (day < 20) {
            dayText = "十" + DIGIT[day - 11];
        } else if (day == 20) {
            dayText = "二十";
        } else if (day < 30) {
            dayText = "廿" + DIGIT[day - 21];
        } else {
            dayText = "三十";
        }
        return leap + MONTH[month] + "月" + dayText;
    }
}
