/*
 * FrameLayout that sets its own white rounded background and elevation in the constructor, so the
 * shadow comes from the platform's elevation rendering.
 */
package com.pelnelix.ventures.share.widget.shadowLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame with rounded white background that casts a soft shadow around its content.
 */
public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are dp times density: at density 2.0 the corner radius is 16 px and the elevation
        // 12 px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setElevation(6 * density);
    }
}
