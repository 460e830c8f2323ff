/*
 * Turns today's date into Chinese-calendar text through ICU's ChineseCalendar: the year's stem and
 * branch from the 60-year cycle, the month name with a leap mark, and the day in the traditional
 * form.
 */
package com.pelnelix.ventures.tm_discover.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Date;

/**
 * Today in the Chinese calendar: the year's stem and branch, the month and the day in Chinese.
 */
public class Lunar {
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] NUMBER = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] MONTH = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};

    /**
     * Fixed at construction, so a long-lived instance keeps reporting the day it was made.
     */
    private final ChineseCalendar calendar = new ChineseCalendar(new Date());

    /** year 1 of the 60-year cycle is 甲子 */
    private int cycleYear() {
        // YEAR counts 1..60 within the cycle, so this gives 0..59; e.g. 41 gives 40, hence GAN[0]
        // and ZHI[4], that is 甲辰.
        return calendar.get(ChineseCalendar.YEAR) - 1;
    }

    public String getGan() {
        return GAN[cycleYear() % 10];
    }

    public String getZhi() {
        return ZHI[cycleYear() % 12];
    }

    public String getMonthInChinese() {
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        // MONTH is 0-based, so 0 gives 正 and 11 gives 腊.
        return leap + MONTH[calendar.get(ChineseCalendar.MONTH)];
    }

    public String getDayInChinese() {
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        // Whole tens: 10 gives 初十, 20 gives 二十, 30 gives 三十.
        if (day % 10 == 0) {
            return day == 10 ? "初十" : NUMBER[day / 10 - 1] + "十";
        }
        // For example, 5 gives 初五, 15 gives 十五 and 21 gives 廿一.
        return DAY_TENS[day / 10] + NUMBER[day % 10 - 1];
    }
}
