/*
 * Provides a lazily created shared instance with two view helpers: a rounded button background
 * that switches between a theme colour and grey on the enabled state, and an optional grayscale
 * mode for a Dialog or Activity window, driven by a stored JSON setting with a time window.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.R;

public class UIUtil {

    private static UIUtil INSTANCE = null;

    private UIUtil() {

    }

    public static UIUtil getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new UIUtil();
        }
        return INSTANCE;
    }

    /**
     * 根据主题色，创建通用样式的按钮
     */
    public StateListDrawable createCommonButton(Context context, int themeColor, int radius) {
        // radius is a dimension resource id, not pixels; it is resolved to a pixel offset used for
        // both shapes.
        int radiusPX = context.getResources().getDimensionPixelOffset(radius);
        GradientDrawable enabledDrawable = new GradientDrawable();
        enabledDrawable.setCornerRadius(radiusPX);
        enabledDrawable.setColor(themeColor);
        enabledDrawable.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setCornerRadius(radiusPX);
        disableDrawable.setColor(context.getResources().getColor(R.color.button_grey));
        disableDrawable.setShape(GradientDrawable.RECTANGLE);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
        // The empty state set matches anything, so it must come after the enabled entry, because
        // StateListDrawable uses the first matching entry.
        stateListDrawable.addState(new int[]{}, disableDrawable);
        return stateListDrawable;
    }

    /**
     * @param context
     * @param object  Dialog 或者 Activity，对其Window生效
     */
    public void handleAppPlaster(Context context, Object object) {
        try {
            // The stored string is read twice, once to test and once to parse; a missing or empty
            // value leaves the window untouched.
            if (!TextUtils.isEmpty(TMSharedP.getString(context, "appPlaster", "appPlaster"))) {//获取灰色的接口
                String appPlaster = TMSharedP.getString(context, "appPlaster", "appPlaster");
                JsonObject appPlasterObject = GsonUtil.gson.fromJson(appPlaster, JsonObject.class);
                if (appPlasterObject.has("value")) {
                    // The outer value field holds a JSON document encoded as a string, so it is
                    // parsed a second time; a missing inner value or malformed text throws and is
                    // caught below.
                    JsonObject value = GsonUtil.gson.fromJson(appPlasterObject.get("value").getAsString(), JsonObject.class);
                    int value1 = value.get("value").getAsInt();
                    // Grayscale applies only when the flag is 1 and the current epoch second lies
                    // strictly between start_time and end_time, e.g. with start 100 and end 200,
                    // now 150 applies and now 200 does not.
                    if (value1 == 1
                            && value.has("start_time")//有开始结束时间
                            && value.has("end_time")
                            && value.get("start_time").getAsLong() < System.currentTimeMillis() / 1000//当前时间在区间内
                            && System.currentTimeMillis() / 1000 < value.get("end_time").getAsLong()) {
                        Paint paint = new Paint();
                        ColorMatrix colorMatrix = new ColorMatrix();
                        // Zero saturation maps every colour to grey, and the paint given to the
                        // hardware layer applies that filter to the whole decor view.
                        colorMatrix.setSaturation(0);
                        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                        if (object instanceof Dialog) {
                            ((Dialog) object).getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                        }
                        if (object instanceof Activity) {
                            ((Activity) object).getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);

                        }
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
