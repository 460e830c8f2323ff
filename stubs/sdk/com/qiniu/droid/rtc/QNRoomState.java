/* Stand-in for the Qiniu RTC room states (not served). */
package com.qiniu.droid.rtc;

public enum QNRoomState { IDLE, CONNECTING, CONNECTED }
