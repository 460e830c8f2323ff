package com.pelnelix.ventures.tools;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import me.bravanex.android.devkit.utils.StatusBarHelper;

/**
 * Lets the content draw under the status bar.
 */
public class TMStatusBarUtil {

    /**
     * With hideStatusBarBackground the bar is fully transparent, otherwise the system's
     * translucent shade stays.
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        if (hideStatusBarBackground) {
            StatusBarHelper.translucent(activity);
        } else {
            // The content then lays out under the bar, behind the system shade.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // In pixels; TMBitmap uses it to size the title bar image.
        return StatusBarHelper.getStatusBarHeight(context);
    }
}
