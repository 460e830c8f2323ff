/* Stand-in for the Qiniu streaming SDK set-up (not served): nothing to set up here. */
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    public static void init(Context context) {
    }

    public static void init(Context context, String userId) {
    }
}
