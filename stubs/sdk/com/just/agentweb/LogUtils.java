/* Stand-in for AgentWeb's logger (not served): logs while AgentWebConfig.DEBUG is on. */
package com.just.agentweb;

import android.util.Log;

public class LogUtils {
    public static boolean isDebug() {
        return AgentWebConfig.DEBUG;
    }

    public static void i(String tag, String message) {
        if (isDebug()) {
            Log.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (isDebug()) {
            Log.e(tag, message);
        }
    }
}
