/*
 * Static helpers that read this app's own label and icon from the PackageManager and decide
 * whether list videos may autoplay. The label and the icon Drawable are cached in static fields
 * after the first successful lookup. getBitmap has no cache and converts the icon to a Bitmap on
 * each call. Lookup failures print a stack trace and return null.
 */
package com.pelnelix.ventures.tm_qing_news.common;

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
    private static String appName = "";

    public static String getAppName(Context context) {
        // The cached label is reused, and an empty string counts as not yet loaded.
        if (!TextUtils.isEmpty(appName))
            return appName;
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            0);
            // labelRes is a resource id, and getString throws for id 0, which sends control to the
            // catch and returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	private static Drawable appBitmap;
    public static Drawable getAppBitmap(Context context) {
	    // Once loaded, every caller gets back the same Drawable object.
	    if (appBitmap != null)
	        return appBitmap;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            appBitmap = info.loadIcon(pm);
            return appBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Bitmap getBitmap(Context context) {
        if (context == null) return null;
        try {
            Drawable drawable = context.getApplicationContext().getPackageManager().getApplicationIcon(context.getApplicationContext().getPackageName());
            // Below API 26 the icon is cast straight to BitmapDrawable; any other type makes the
            // cast throw, and the catch turns that into null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                return bd.getBitmap();
            } else {
                if (drawable instanceof BitmapDrawable)
                    return ((BitmapDrawable) drawable).getBitmap();
                else if (drawable instanceof AdaptiveIconDrawable) {
                    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    return bitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on exceptions, and on API 26+ for icons that are neither bitmap nor adaptive
        // drawables.
        return null;
    }

    /**
     * 非Wifi情况以及未开启自动播放下不自动播放视频
     */
    public static boolean getVideoAutoPlay(Context context) {
        // Returns true only when the active network is Wi-Fi and the list video autoplay setting
        // is on; a null context, no ConnectivityManager or no active network all give false.
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo wifiInfo = cm.getActiveNetworkInfo();
                if (wifiInfo != null && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI) {  //wifi连接
                    if (!TMSharedPUtil.getTMListVideoAutoPlay(context)) { //判断是否开启列表视频自动播放
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
