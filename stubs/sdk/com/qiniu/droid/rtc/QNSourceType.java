/* Stand-in for the Qiniu RTC track sources (not served). */
package com.qiniu.droid.rtc;

public enum QNSourceType { AUDIO, VIDEO_CAMERA }
