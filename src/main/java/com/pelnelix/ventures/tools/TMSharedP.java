/*
 * Static shortcuts for reading and writing single values in a named SharedPreferences file. Every
 * call looks the file up again from the Context by name. Each write opens a new editor, sets one
 * key and calls apply, which updates memory at once and saves to disk in the background. Files
 * open in MODE_PRIVATE unless the three-argument getEditor is given another mode.
 */
package com.pelnelix.ventures.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存管理
 */

public class TMSharedP {

    /**
     * Returns an uncommitted editor; callers batching several edits must call apply or commit on
     * it themselves.
     */
    public static SharedPreferences.Editor getEditor(Context context, String spName, int mode) {
        return context.getSharedPreferences(spName, mode).edit();
    }

    public static SharedPreferences.Editor getEditor(Context context, String spName) {
        return getEditor(context, spName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String spName, String key) {
        // A missing key reads as "", so an absent value and a stored empty string look the same;
        // reading a key saved under another type throws ClassCastException.
        return getSharedPreferences(context, spName).getString(key, "");
    }

    public static void putString(Context context, String spName, String key, String value) {
        getEditor(context, spName).putString(key, value).apply();
    }

    public static int getInt(Context context, String spName, String key) {
        // A missing key reads as 0, as in the short getFloat, while getLong always takes the
        // caller's default.
        return getSharedPreferences(context, spName).getInt(key, 0);
    }

    public static void putInt(Context context, String spName, String key, int value) {
        getEditor(context, spName).putInt(key, value).apply();
    }

    public static float getFloat(Context context, String spName, String key) {
        return getSharedPreferences(context, spName).getFloat(key, 0);
    }

    public static float getFloat(Context context, String spName, String key,float defaultValue) {
        return getSharedPreferences(context, spName).getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String spName, String key, float value) {
        getEditor(context, spName).putFloat(key, value).apply();
    }
    /**
     * The last parameter is the default returned when the key is missing.
     */
    public static long getLong(Context context, String spName, String key,long value) {
        return getSharedPreferences(context, spName).getLong(key, value);
    }

    public static void putLong(Context context, String spName, String key, long value) {
        getEditor(context, spName).putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String spName, String key) {
        // A missing key reads as false in this form.
        return getBoolean(context,spName,key,false);
    }

    public static boolean getBoolean(Context context, String spName, String key,boolean defValue) {
        return getSharedPreferences(context, spName).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String spName, String key, boolean value) {
        getEditor(context, spName).putBoolean(key, value).apply();
    }


}
