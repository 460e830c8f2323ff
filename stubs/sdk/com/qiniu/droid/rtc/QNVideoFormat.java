/* Stand-in for the Qiniu RTC video format (not served). */
package com.qiniu.droid.rtc;

public class QNVideoFormat {
    public QNVideoFormat(int width, int height, int fps) {
    }
}
