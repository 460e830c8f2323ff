/*
 * Forwards translucentStatusBar to TMStatusBarUtil with the same arguments, giving this module its
 * own entry point for it.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.app.Activity;

import com.pelnelix.ventures.tools.TMStatusBarUtil;

/**
 * 状态栏透明：同 TMStatusBarUtil
 */
public class StatusBarUtil {

    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        TMStatusBarUtil.translucentStatusBar(activity, hideStatusBarBackground);
    }
}
