/*
 * Routes debug, error and info messages to Logcat only after open() has been called. The static
 * switch starts off, and no method here turns it back off.
 */
package com.pelnelix.ventures.devkit.utils;

import android.util.Log;

public class LogUtils {

    private static boolean isEnable = false;

    public static void open(){
        isEnable = true;
    }

    public static void d(String tag, String msg) {
        if (isEnable) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isEnable) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isEnable) {
            Log.i(tag, msg);
        }
    }
}
