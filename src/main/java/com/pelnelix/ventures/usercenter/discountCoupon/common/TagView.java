/*
 * Styles a coupon-card tag so its text color, rounded background and outline all use the one color
 * passed to setColor, which builds a fresh background each call.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 优惠券卡片上的标签：文字与描边同色
 */
public class TagView extends AppCompatTextView {

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setTextColor(color);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDisplayMetrics().density * 2);
        // The outline is half the display density rounded, but never under 1 px: density 3 gives
        // round(1.5) = 2 px and density 1 gives 1 px. The corner radius is 2 dp.
        background.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density / 2)), color);
        setBackground(background);
    }
}
