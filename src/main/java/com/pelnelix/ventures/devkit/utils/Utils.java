/*
 * Small UI helpers: a login gate that returns the stored user or opens a login screen, title-bar
 * sizing and colouring under a translucent status bar, dp-to-px conversion, and status-bar height
 * lookup.
 */
package com.pelnelix.ventures.devkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

public class Utils {

    /**
     * Returns the stored user only when its member id is non-zero. Otherwise it fires an implicit
     * intent whose action is the package name plus ".usercenter.login" and returns null, so
     * callers must stop on null.
     */
    public static TMUser toLogin(Context activity) {
        TMUser mUserinfo = TMSharedPUtil.getTMUser(activity);
        if (mUserinfo != null && mUserinfo.getMember_id() != 0) {
            return mUserinfo;
        }
        try {
            activity.startActivity(new Intent(activity.getPackageName() + ".usercenter.login"));
        } catch (Exception e) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    public static void initTitleBar(Activity mActivity, View view) {
        TMStatusBarUtil.translucentStatusBar(mActivity, true);
        // Status-bar height plus 48dp: with density 3 and a 72px bar this gives 72 + 144 = 216px.
        int height = (int) getStatusBarHeight(mActivity) + dip2px(mActivity.getApplicationContext(), 48);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);

        Bitmap mBitmap = TMSharedPUtil.getTMTitleBarColor(mActivity);
        if (mBitmap != null) {
            view.setBackground(new BitmapDrawable(mActivity.getResources(), mBitmap));
        } else {
            try {
                // A null or unparseable theme colour is ignored, leaving the view's existing
                // background.
                view.setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(mActivity)));
            } catch (Exception e) {
            }
        }
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 33dp at
        // density 1.5 gives 49.5 + 0.5, so 50.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取状态栏或通知栏的高度
     */
    public static float getStatusBarHeight(Context context) {
        float result = 0;
        try {
            // getIdentifier returns 0 when the platform dimen is not found, so the result stays 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimension(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
