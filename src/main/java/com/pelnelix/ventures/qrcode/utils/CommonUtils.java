/*
 * Thin static pass-throughs that give the scanner module screen sizes, device and app identity,
 * and encryption. Each call is handed to a shared library helper or to the Context. None of them
 * keeps any state beyond the fixed key.
 */
package com.pelnelix.ventures.qrcode.utils;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.common.DeviceIdUtils;
import com.pelnelix.ventures.tools.TMAndroid;
import com.quavovik.permissionlib.AndroidUtil;

import me.bravanex.android.devkit.utils.AesUtils;
import me.bravanex.android.devkit.utils.SizeUtils;
import me.bravanex.android.devkit.utils.StatusBarHelper;

/**
 * The scanner's helpers, from the app's shared utilities.
 */
public class CommonUtils {
    /** the key the app's server shares for AES-hex data */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    public static int dp2px(Context context, float dp) {
        return SizeUtils.dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }

    /** AES, as upper-case hex, for the server. */
    public static String encrypt(String text) {
        // Every call uses the one fixed AES_KEY, so changing that key changes every output this
        // method produces.
        return AesUtils.encryptHex(AES_KEY, text);
    }

    public static String getDeviceId() {
        return DeviceIdUtils.getDeviceId();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return AndroidUtil.getAppName(context);
    }

    public static String getVersionName(Context context) {
        return TMAndroid.getVersionName(context);
    }
}
