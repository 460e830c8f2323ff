package com.tm.zl01xsq_yrpwrmodule.utils;

import android.content.Context;

import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

/**
 * Screen sizes in pixels, from the app's own density and status-bar helpers.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        // This is the current display width in pixels; it changes with rotation, so read it when
        // it is needed.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return TMDensity.dipToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return TMStatusBarUtil.getStatusBarHeight(context);
    }
}
