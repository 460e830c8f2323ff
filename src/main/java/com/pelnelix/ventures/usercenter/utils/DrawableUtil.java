/*
 * Builds rounded-rectangle button backgrounds that use a color given by the caller when enabled
 * and a shared grey when disabled. The two methods differ only in the corner radius, which each
 * reads from a dimension resource. Each call creates new drawable objects.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.pelnelix.ventures.usercenter.R;

public class DrawableUtil {
    public static StateListDrawable createCommonButton(Context context, int color) {

        // getDimensionPixelOffset converts the dimension to whole pixels by truncating.
        int angle=context.getResources().getDimensionPixelOffset(R.dimen.dimen_20);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(angle);// 设置4个角的弧度
        background.setColor(color);//设置填充颜色
        background.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable backgroundDisable = new GradientDrawable();
        backgroundDisable.setCornerRadius(angle);// 设置4个角的弧度
        backgroundDisable.setColor(context.getResources().getColor(R.color.button_grey));//设置填充颜色
        backgroundDisable.setShape(GradientDrawable.RECTANGLE);


        // 新建一个StateListDrawable对象，它是一个Drawable的容器
        StateListDrawable listDrawable = new StateListDrawable();
        // 通过addState方法，为listDrawable指定一个状态和与之对应的背景
        listDrawable.addState(new int[] { android.R.attr.state_enabled },
                background);
        // An empty state set matches every state, so it must be added after the enabled entry.
        // StateListDrawable uses the first entry that matches, so adding this one first would
        // always hide the colored background.
        listDrawable.addState(new int[] {  },
                backgroundDisable);

        return listDrawable;
    }

    public static StateListDrawable createCommonCorner5Button(Context context, int color) {

        int angle=context.getResources().getDimensionPixelOffset(R.dimen.dimen_5);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(angle);// 设置4个角的弧度
        background.setColor(color);//设置填充颜色
        background.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable backgroundDisable = new GradientDrawable();
        backgroundDisable.setCornerRadius(angle);// 设置4个角的弧度
        backgroundDisable.setColor(context.getResources().getColor(R.color.button_grey));//设置填充颜色
        backgroundDisable.setShape(GradientDrawable.RECTANGLE);


        // 新建一个StateListDrawable对象，它是一个Drawable的容器
        StateListDrawable listDrawable = new StateListDrawable();
        // 通过addState方法，为listDrawable指定一个状态和与之对应的背景
        listDrawable.addState(new int[] { android.R.attr.state_enabled },
                background);
        // The same order rule applies here: the catch-all grey entry comes last.
        listDrawable.addState(new int[] {  },
                backgroundDisable);

        return listDrawable;
    }
}
