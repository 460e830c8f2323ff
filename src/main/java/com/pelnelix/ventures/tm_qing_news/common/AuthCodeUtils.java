/*
 * Stores each plate's access code in a private SharedPreferences file, keyed by the plate id as
 * text; getCode gives an empty string when nothing was saved. saveCode writes with apply(), so the
 * write finishes in the background.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

/**
 * Keeps the access code the user entered for each protected plate.
 */
public class AuthCodeUtils {
    private static final String SP_NAME = "tm_qing_news_auth_code";

    public static String getCode(Context context, int plateId) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(String.valueOf(plateId), "");
    }

    public static void saveCode(Context context, int plateId, String code) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(String.valueOf(plateId), code).apply();
    }
}
