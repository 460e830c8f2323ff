/*
 * Reads the display height in pixels from the context's resource metrics.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
