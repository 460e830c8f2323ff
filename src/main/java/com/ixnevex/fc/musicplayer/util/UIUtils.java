/*
 * Small screen helpers: find the activity behind a context, convert dp to pixels, and read the
 * screen's longer and shorter side.
 */
package com.ixnevex.fc.musicplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;

public class UIUtils {

    /** The activity a context belongs to, or null (e.g. the application context). */
    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps one wrapper layer per pass until an activity or a non-wrapper context is
            // reached.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, and adding 0.5
        // gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenLongSideLength(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Independent of orientation: a 1080 by 2340 screen gives 2340 either way, and the short
        // side gives 1080.
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenShortSideLength(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
