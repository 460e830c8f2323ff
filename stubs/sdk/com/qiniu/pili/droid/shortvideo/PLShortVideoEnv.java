/* Stand-in for the Qiniu short-video SDK set-up (not served): nothing to set up here. */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoEnv {
    public static void init(Context context) {
    }
}
