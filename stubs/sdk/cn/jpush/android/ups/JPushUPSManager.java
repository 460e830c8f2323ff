/* Stand-in for JPush's vendor-push switch (not served): no push service here, so it only logs. */
package cn.jpush.android.ups;

import android.content.Context;
import android.util.Log;

public class JPushUPSManager {
    public static void turnOnPush(Context context, Object callback) {
        Log.d("JPush", "turnOnPush");
    }

    public static void turnOffPush(Context context, Object callback) {
        Log.d("JPush", "turnOffPush");
    }
}
