package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar colour of the player screens.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds,
        // so the flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Lays the content under the status bar, which is shaded black with the given alpha (0-255). */
    public static void setTranslucent(Activity activity, int alpha) {
        // Replaces every earlier system UI visibility flag instead of adding to them.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setColor(activity, Color.argb(alpha, 0, 0, 0));
    }
}
