package com.pelbelio.news.mobile.live_xm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the focus indicator that the streaming manager moves to the tapped point.
 */
public class RotateLayout extends FrameLayout {

    /**
     * Behaves exactly as a FrameLayout; only the constructor is defined.
     */
    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
