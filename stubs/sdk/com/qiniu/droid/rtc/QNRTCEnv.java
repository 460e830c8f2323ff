/* Stand-in for the Qiniu RTC SDK set-up (not served): nothing to set up here. */
package com.qiniu.droid.rtc;

import android.content.Context;

public class QNRTCEnv {
    public static void init(Context context) {
    }
}
