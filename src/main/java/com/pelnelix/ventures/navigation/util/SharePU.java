/*
 * Thin wrappers over private SharedPreferences files, where the caller names both the file and the
 * key. Writes go through apply(), which updates memory at once and disk in the background, and
 * reads never return null.
 */
package com.pelnelix.ventures.navigation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharePU {
    public static final String JIGUANG_OS_MESSAGE = "jiguang_os_message";
    public static final String SCHEME_MESSAGE = "scheme_message";
    public static final String CONFIG = "config";

    public static void putString(Context context, String value, String spName, String nameKey) {
        SharedPreferences.Editor preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        preferences.putString(nameKey, value);
        preferences.apply();
    }

    public static String getString(Context context, String spName, String nameKey) {
        String result = context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(nameKey, "");
        // Missing keys and stored empty strings both come back as "".
        return !TextUtils.isEmpty(result) ? result : "";
    }

    public static void clearString(Context context, String spName, String nameKey) {
        SharedPreferences.Editor preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        preferences.remove(nameKey);
        preferences.apply();
    }
}
