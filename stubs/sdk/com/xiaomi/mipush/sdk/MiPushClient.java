/* Stand-in for the Xiaomi push SDK (not served): no vendor push service here, so it only logs. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    public static void enablePush(Context context) {
        Log.d("MiPush", "enablePush");
    }

    public static void disablePush(Context context) {
        Log.d("MiPush", "disablePush");
    }
}
