package com.pelnelix.ventures.tools;

import android.app.Activity;

import me.bravanex.android.devkit.utils.StatusBarHelper;

public class TMStatusBarUtil2 {

    /**
     * Dark status bar icons for a light bar (Android 6.0 and later).
     */
    public static void StatusBarLightMode(Activity activity) {
        // Use on a light bar background so the icons stay visible.
        StatusBarHelper.setStatusBarLightMode(activity);
    }
}
