/* Stand-in for the Qiniu RTC audio routes (not served). */
package com.qiniu.droid.rtc.model;

public enum QNAudioDevice { SPEAKER_PHONE, EARPIECE }
