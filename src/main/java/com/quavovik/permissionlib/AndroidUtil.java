/*
 * Static helpers that read the app's display label and classify the device by brand. Each isX
 * check compares the upper-cased Build.BRAND with fixed brand names, and calls getDeviceBrand
 * again each time, so the brand is logged on every check.
 */
package com.quavovik.permissionlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class AndroidUtil {
    public static String getAppName(Context context) {
        // A null context yields null rather than an exception. Any Throwable from the package
        // manager lookup is logged and also yields null.
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            Log.i("AndroidUtil", "getAppName >> e:" + e.toString());
            return null;
        }
    }

    public static String getDeviceBrand() {
        Log.i("AndroidUtil", "getDeviceBrand >> e:" + Build.BRAND.toUpperCase());
        return Build.BRAND;
    }

    public static boolean isOppo() {
        return getDeviceBrand().toUpperCase().equals("OPPO");
    }

    public static boolean isVivo() {
        return getDeviceBrand().toUpperCase().equals("VIVO");
    }

    public static boolean isHuawei() {
        // Two brand names count as one family here. When the first name does not match,
        // getDeviceBrand runs a second time and logs a second time.
        return getDeviceBrand().toUpperCase().equals("HUAWEI") || getDeviceBrand().toUpperCase().equals("HONOR");
    }

    public static boolean isXiaomi() {
        return getDeviceBrand().toUpperCase().equals("XIAOMI") || getDeviceBrand().toUpperCase().equals("REDMI");
    }

    public static boolean isMeizu() {
        return getDeviceBrand().toUpperCase().equals("MEIZU");
    }
}
