/*
 * Caches and returns the app's own label and launcher icon, converts that icon into a Bitmap, and
 * decides whether list videos may auto-play. The label and icon are kept in static fields after
 * the first successful lookup, so later calls skip the package manager. Auto-play combines the
 * current network type with a stored user preference.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

public class AppInfoUtils {
    /**
     * Filled by getAppName on its first successful lookup; while it is empty, each call queries
     * the package manager again.
     */
    private static String appName;
    /**
     * Holds the icon Drawable returned by getAppBitmap; it stays null until a lookup succeeds.
     */
    private static Drawable appBitmap;

    /**
     * Resolves the label resource id from the package info and reads that string. If any step
     * throws, it returns null and caches nothing, so the next call retries.
     */
    public static String getAppName(Context context) {
        if (!TextUtils.isEmpty(appName)) return appName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return appName;
    }

    /**
     * Returns the cached icon when present. On failure it logs the error and returns null.
     */
    public static Drawable getAppBitmap(Context context) {
        if (appBitmap != null) return appBitmap;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appBitmap = applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appBitmap;
    }

    /**
     * 获取图标 bitmap
     */
    public static Bitmap getBitmap(Context context) {
        if (context == null) {
            return null;
        }
        try
        {
            // Below API 26 the icon is cast straight to BitmapDrawable; a ClassCastException is
            // caught below and yields null. On 26 and later, a BitmapDrawable is unwrapped and an
            // AdaptiveIconDrawable is drawn at its intrinsic size into a new ARGB_8888 bitmap. Any
            // other drawable type falls through to null.
            Drawable d = context.getApplicationContext().getPackageManager().getApplicationIcon(context.getApplicationContext().getPackageName());
            if (Build.VERSION.SDK_INT < 26) {
                return ((BitmapDrawable) d).getBitmap();
            } else {
                if (d instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    return bd.getBitmap();
                } else if (d instanceof AdaptiveIconDrawable) {
                    Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    d.draw(canvas);
                    return bitmap;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the stored auto-play preference only when the active network is Wi-Fi. No context,
     * no connectivity service, no active network, or a non-Wi-Fi network all give false.
     */
    public static boolean getVideoAutoPlay(Context context) {
        if (context != null) {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cManager != null) {
                NetworkInfo info = cManager.getActiveNetworkInfo();
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return TMSharedPUtil.getTMListVideoAutoPlay(context);
                }
            }
        }
        return false;
    }
}
