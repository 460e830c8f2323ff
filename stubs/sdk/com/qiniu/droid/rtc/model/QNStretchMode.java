/* Stand-in for the Qiniu RTC merge stretch modes (not served). */
package com.qiniu.droid.rtc.model;

public enum QNStretchMode { ASPECT_FILL, ASPECT_FIT, SCALE_TO_FIT }
