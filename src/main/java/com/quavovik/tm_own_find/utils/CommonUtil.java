/*
 * Small static helpers for server-supplied values: colour strings become colour ints, relative
 * paths become absolute URLs against the base URL, and dp values become pixels.
 */
package com.quavovik.tm_own_find.utils;

import android.content.Context;
import android.graphics.Color;

import com.pelnelix.ventures.config.TMServerConfig;

public class CommonUtil {

    /**
     * Accepts colours with or without a leading '#', so "FF0000" becomes "#FF0000". Any failure,
     * including a null string, leaves the default white.
     */
    public static int transferColor(String tColor) {
        int color = Color.WHITE;
        try {
            if (tColor.contains("#")) {
                color = Color.parseColor(tColor);
            } else {
                color = Color.parseColor("#" + tColor);
            }
        } catch (Exception e) {
        }
        return color;
    }

    public static String transferUrl(String url) {
        // The "http" prefix also matches https URLs.
        if (url.startsWith("http")) {
            return url;
        }
        return TMServerConfig.BASE_URL + url;
    }

    /**
     * 根据手机分辨率将dp转成pix
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example
        // 5dp at density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (0.5F + dpValue * context.getResources().getDisplayMetrics().density);
    }


}
