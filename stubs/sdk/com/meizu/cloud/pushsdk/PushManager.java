/* Stand-in for the Meizu push SDK (not served): no vendor push service here, so it only logs. */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    public static void register(Context context) {
        Log.d("MeizuPush", "register");
    }

    public static void unRegister(Context context) {
        Log.d("MeizuPush", "unRegister");
    }
}
