/* Stand-in for the JPush SDK entry (not served): there is no push service here, so it only logs. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void stopPush(Context context) {
        Log.d(TAG, "stopPush");
    }

    public static void resumePush(Context context) {
        Log.d(TAG, "resumePush");
    }
}
