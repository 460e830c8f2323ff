/*
 * Converts between second-based epoch strings and formatted dates, and builds display text such as
 * a time-of-day greeting and relative publish times. Every formatter is created per call in the
 * device's default time zone and locale, so no state is shared between calls. getTimeStr picks a
 * text by age in seconds; from six hours up to a week it hands off to handleDate, which relies on
 * isSameDay and isYesterday with millisecond inputs, while isToday takes seconds.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TMDateUtil {

    /**
     * 时间戳换成日期
     *
     * @param timestamp_str 时间戳，单位秒
     * @param pattern       日期格式
     */
    public static String timeStamp2Date(String timestamp_str, String pattern) {
        // Blank input and the literal text null yield an empty string; any other non-numeric text
        // makes Long.valueOf throw.
        if (timestamp_str == null || timestamp_str.isEmpty() || timestamp_str.equals("null")) {
            return "";
        }
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Appending three zeros turns seconds into milliseconds as text, e.g. 1700000000 becomes
        // 1700000000000.
        return format.format(new Date(Long.valueOf(timestamp_str + "000")));
    }

    /**
     * 日期换成时间戳
     *
     * @param date_str 日期字符串
     * @param pattern  日期格式
     */
    public static String date2TimeStamp(String date_str, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Milliseconds are divided by 1000 with truncation; a parse failure, including a null
            // pattern, falls through to return an empty string.
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取今天日期
     */
    public static String getToday(String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String date = sdf.format(new Date());
            // Every hyphen is removed after formatting, so the pattern yyyy-MM-dd gives eight bare
            // digits.
            return date.replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String timeStamp() {
        return System.currentTimeMillis() / 1000 + "";
    }

    public static String getGreetings(Context context) {
        return getGreetings(context, false);
    }

    public static String getGreetings(Context context, boolean isWrap) {
        String term = null;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 6 to 11 give a morning greeting, 12 to 17 an afternoon one, and every other hour,
        // including midnight to 5, an evening one.
        if (hour >= 6 && hour < 12) {
            term = "上午好";
        } else if (hour >= 12 && hour < 18) {
            term = "下午好";
        } else {
            term = "晚上好";
        }
        // isWrap puts a newline after the full-width comma, before the welcome text and app name.
        return term + "，" + (isWrap ? "\n" : "") + "欢迎使用"+AndroidUtil.getAppName(context);
    }

    public static String getTimeStr(int publishTime) {
        String time = "";
        //当前时间,单位是秒
        int curTime = (int) (System.currentTimeMillis() / 1000);
        // A publish time in the future gives a negative diff and so reads as just now.
        int diff = curTime - publishTime;
        if (diff < 60) {
            time = "刚刚";
        } else if (diff < 3600) {
            // Minutes are floored, e.g. diff 150 gives 2 minutes ago.
            time = diff / 60 + "分钟前";
        } else if (3600 <= diff && diff < 60 * 60 * 6) {
            time = diff / 60 / 60 + "小时前";
        } else if (60 * 60 * 6 <= diff && diff < 60 * 60 * 24) {
            time = handleDate(Long.parseLong(publishTime + "000"));
        } else if (60 * 60 * 24 <= diff && diff < 60 * 60 * 24 * 7) {
            time = handleDate(Long.parseLong(publishTime + "000"));
        } else {
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            time = simpleDateFormat.format(new Date(Long.parseLong(publishTime + "000")));

        }
        return time;
    }


    public static String getTimeStrHistory(long time) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // time is in seconds; the appended zeros scale it to milliseconds.
        String timeStr = simpleDateFormat.format(new Date(Long.parseLong(time + "000")));

        return timeStr;
    }

    private static String handleDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        //当前时间
        long now = new Date().getTime();
        String realTime;
        // Calendar days are compared, not elapsed hours, so a time seven hours ago can still land
        // on yesterday.
        if (isSameDay(now, time)) {
            realTime = sdf.format(date);
        } else if (isYesterday(now, time)) {
            realTime = "昨天 " + sdf.format(date);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            realTime = simpleDateFormat.format(date);
        }
        return realTime;
    }

    /**
     * 比较是否是今天 传进来的时间为秒
     *
     * @param second
     * @return
     */
    public static boolean isToday(long second) {
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        // The current year and day are read before setTimeInMillis moves the same calendar to the
        // given time.
        calendar.setTimeInMillis(second * 1000);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        return todayYear == calendar.get(Calendar.YEAR) && today == day;
    }

    //判断是否是同一天
    public static boolean isSameDay(long date1, long date2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date1);
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date2);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        return year1 == year2 && day1 == day2;
    }

    /**
     * 是否是昨天
     *
     * @param dateFirst 第一个时间
     * @param dateSec   第二个时间
     * @return
     */
    public static boolean isYesterday(long dateFirst, long dateSec) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateFirst);
        //第一个时间的前一天
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        // setTimeInMillis replaces the whole time, so the earlier one-day shift does not affect
        // this second reading.
        calendar.setTimeInMillis(dateSec);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        return year1 == year2 && day1 == day2;
    }
}
