/*
 * Turns Unix timestamps into short relative Chinese time labels. getTimeStr picks a band from the
 * age in seconds and passes the band from 6 hours to 7 days to handleDate. handleDate checks the
 * time against the current clock with isToday and isYesterday.
 */
package com.pelnelix.ventures.usercenter.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * time is in seconds since the epoch. For example, an age s of 7200 gives "2小时前" and 3599
     * gives "59分钟前". A time in the future gives a negative s and returns "刚刚".
     */
    public static String getTimeStr(int time){
        int nowTime = (int) (System.currentTimeMillis()/1000);

        int s = nowTime-time;

        if(s<60){
            return "刚刚";
        }else if (s < 60 * 60 ){
            return s/60+"分钟前";
        }else if(s >= 60 * 60 && s < 60*60 *6){
            return s/60/60+"小时前";
        }else if(s >= 60*60*6 && s < 60*60*24){
            // Appending "000" to the decimal seconds turns them into milliseconds, so 1700000000
            // becomes 1700000000000. This band and the next one are formatted the same way.
            return handleDate(Long.parseLong(time+"000"));
        }else if(s >= 60*60*24 && s < 60*60*24*7){
            return handleDate(Long.parseLong(time+"000"));
        }else {
            // Anything seven days old or older shows only the full date.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(Long.parseLong(time+"000"));
            return format.format(date);
        }
    }

    /**
     * 规则: 今天，显示 “HH:mm”
     *      昨天，显示 “昨天 HH:mm”
     *      其他，显示 “MM-dd HH:mm”
     */
    private static String handleDate(long date) {
        SimpleDateFormat timeDF = new SimpleDateFormat("HH:mm");
        Date timeDate = new Date(date);
        String time = timeDF.format(timeDate);

        Date todayDate = new Date();//今天
        long today = todayDate.getTime();
        long otherDay = timeDate.getTime();

        if (isToday(today, otherDay)) {
            return time;
        }
        if (isYesterday(today, otherDay)) {
            return "昨天 " + time;
        }
        SimpleDateFormat dateTimeDf = new SimpleDateFormat("MM-dd HH:mm");
        return dateTimeDf.format(timeDate);
    }

    /**
     * @param one   此时相差的另一个日期。（比如今天或明天等）
     * @param other 所求的时间，也就是此时可以使用 “今天”来判断this时间，给用户看就写”今天”就行了，
     */
    public static boolean isToday(long one, long other) {
        // Only the DAY_OF_YEAR values of the two instants, in the default time zone, are compared.
        // isYesterday reads them the same way and requires a difference of exactly one.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(one);
        int c = day.get(Calendar.DAY_OF_YEAR);
        day.setTimeInMillis(other);
        if (c == day.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * @param one   等同于今天，
     * @param other 其他时间
     */
    public static boolean isYesterday(long one, long other) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(one);
        int c = day.get(Calendar.DAY_OF_YEAR);
        day.setTimeInMillis(other);
        if (c - day.get(Calendar.DAY_OF_YEAR) == 1) {
            return true;
        }
        return false;
    }


}
