/*
 * Identifies the device maker from Build.BRAND and reads the app's display label. Each isX check
 * upper-cases the brand from getDeviceBrand and compares it with one or two fixed names, so
 * "Honor" counts as Huawei and "Redmi" counts as Xiaomi.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelnelix.ventures.log.TMLog;

public class AndroidUtil {

    public static boolean isOppo() {
        return getDeviceBrand().toUpperCase().equals("OPPO");
    }

    public static boolean isVivo() {
        return getDeviceBrand().toUpperCase().equals("VIVO");
    }

    public static boolean isHuawei() {
        return getDeviceBrand().toUpperCase().equals("HUAWEI") || getDeviceBrand().toUpperCase().equals("HONOR");
    }

    public static boolean isXiaomi() {
        return getDeviceBrand().toUpperCase().equals("XIAOMI") || getDeviceBrand().toUpperCase().equals("REDMI");
    }

    public static boolean isMeizu() {
        return getDeviceBrand().toUpperCase().equals("MEIZU");
    }

    /**
     * Returns null when context is null, or when anything thrown while reading the label is caught
     * and logged. Otherwise the label becomes a String through String.valueOf.
     */
    public static String getAppName(Context context) {
        String retVal = null;
        if(context == null) {
            return retVal;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                retVal = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
            } catch (Throwable e) {
                TMLog.d("AndroidUtil", "getAppName >> e:" + e.toString());
            }
            return retVal;
        }
    }

    /**
     * @return 获取厂商名称
     */
    public static String getDeviceBrand() {
        String deviceBrand = Build.BRAND;
        // This logs on every call, so each isX check writes one log line, and up to two for the
        // checks that test two names.
        TMLog.d("AndroidUtil", "getDeviceBrand >> e:" + deviceBrand.toUpperCase());
        return Build.BRAND;
    }
}
