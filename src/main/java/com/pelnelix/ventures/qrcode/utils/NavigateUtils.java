/*
 * Opens a video page or a photo page for a content id by looking up their classes by name at run
 * time, so this module needs no compile-time reference to them.
 */
package com.pelnelix.ventures.qrcode.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.lang.reflect.Method;

public class NavigateUtils {
    /**
     * 跳转到视频页面
     * @param context
     * @param contentId
     */
    public static void navigate2Video(Context context, int contentId) {
        try {
            Class<?> clazz = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            Method method = clazz.getMethod("startVideoActivity", Context.class, int.class);
            // Any exception from the lookup or from the call, including one thrown inside
            // startVideoActivity, lands in the catch below and shows a short toast.
            method.invoke(method, context, contentId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "视频跳转失败", Toast.LENGTH_SHORT).show();
        }
    }


    public static void navigate2Pic(Context context, int contentId, int contentType) {
        Intent intent = null;
        try {
            Class<?> picClazz = Class.forName("com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity");
            // The id and the type travel to the photo screen as the int extras information_id and
            // information_type.
            intent = new Intent(context, picClazz);
            intent.putExtra("information_id", contentId);
            intent.putExtra("information_type", contentType);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
