/*
 * Sends error, info and debug messages to the Android log through e, i and d, which share one
 * guard: nothing is written unless sEnable is true and the message is non-empty. The tag is the
 * caller object's fully qualified class name, or the fixed default tag if that name is empty.
 */
package com.ixnevex.fc.musicplayer.util;

import android.text.TextUtils;
import android.util.Log;

public class Logg {

    /**
     * Starts false, so logging stays off until something sets it to true.
     */
    public static boolean sEnable;

    private static final String DEFAULT_TAG_NAME = "music_player";

    public static void e(Object obj, String msg) {
        if (sEnable) {
            if (!TextUtils.isEmpty(msg)) {
                String tagName = obj.getClass().getName();
                Log.e(TextUtils.isEmpty(tagName) == true ? DEFAULT_TAG_NAME : tagName, msg);
            }
        }
    }

    public static void i(Object obj, String msg) {
        if (sEnable) {
            if (!TextUtils.isEmpty(msg)) {
                String tagName = obj.getClass().getName();
                Log.i(TextUtils.isEmpty(tagName) == true ? DEFAULT_TAG_NAME : tagName, msg);
            }
        }
    }

    public static void d(Object obj, String msg) {
        if (sEnable) {
            if (!TextUtils.isEmpty(msg)) {
                String tagName = obj.getClass().getName();
                Log.d(TextUtils.isEmpty(tagName) == true ? DEFAULT_TAG_NAME : tagName, msg);
            }
        }
    }

}
