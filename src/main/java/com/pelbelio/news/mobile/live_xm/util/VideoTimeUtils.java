/*
 * Formats a millisecond duration as an hh:mm:ss string, zero-padding each part below 10 and
 * rounding the seconds to the nearest whole second.
 */
package com.pelbelio.news.mobile.live_xm.util;

public class VideoTimeUtils {

    public static String countDownTime(long time) {
        int hour = (int)(time / (1000 * 1 * 60 * 60));
        int min = (int)((time - (1000 * 1 * 60 * 60) * hour) / (1000 * 1 * 60));
        // Seconds keep their fraction until rounding, so 3,661,500 ms gives hour 1, min 1, second
        // 1.5, mm 2 and the result "01:01:02".
        float second = (int) (time % (1000 * 1 * 60)) / (1000 * 1f);
        int mm = Math.round(second);
        boolean isH = min ==60;
        boolean isS = mm ==60;
        String str = "";
        if(hour >= 10){
            if(isH){
                str += (hour + 1) + ":";
            } else {
                str += hour + ":";
            }
        } else {
            if(hour == 9 && isH){
                str += 10 + ":";
            } else {
                if(isH){
                    str += "0" + hour + ":";
                } else {
                    str += "0" + hour + ":";
                }
            }
        }
        if(min >= 10){
            if(isS){
                str += (min + 1) + ":";
            } else {
                str += min + ":";
            }
        } else {
            if(min == 9 && isS){
                str += 10 + ":";
            } else {
                // A seconds value that rounds up to 60 is carried into the minutes: 59,600 ms
                // gives min 0 and mm 60, printed as "00:01:00".
                if(isS){
                    str += "0" + (min + 1) + ":";
                } else {
                    str += "0" + min + ":";
                }
            }
        }
        if(mm >= 10 && mm < 60){
            str += mm ;
        } else {
            if(mm == 60){
                str += "00";
            } else {
                str += "0" + mm;
            }
        }
        return str;
    }
}
