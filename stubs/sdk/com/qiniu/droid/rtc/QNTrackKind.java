/* Stand-in for the Qiniu RTC track kinds (not served). */
package com.qiniu.droid.rtc;

public enum QNTrackKind { AUDIO, VIDEO }
