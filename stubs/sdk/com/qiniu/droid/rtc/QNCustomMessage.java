/* Stand-in for the Qiniu RTC room message (not served). */
package com.qiniu.droid.rtc;

public class QNCustomMessage {
    public String content;
}
