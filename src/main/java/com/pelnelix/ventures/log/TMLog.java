/*
 * Thin wrappers over android.util.Log at info and debug level. String.valueOf turns a null message
 * into the text "null".
 */
package com.pelnelix.ventures.log;

import android.util.Log;

/** The app's log. */
public class TMLog {

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
