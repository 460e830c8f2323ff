/*
 * Places a tinted indicator centred on a touch point and hides it again on a timer. The frame
 * starts white and turns green or red when the focus result arrives. One shared Runnable does
 * every hide, and each call cancels the pending hide before posting its own.
 */
package com.pelbelio.news.mobile.live_xm.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A focus frame shown at the tapped point while the camera focuses: green on success, red on failure.
 */
public class FocusImageView extends AppCompatImageView {
    private static final long HIDE_DELAY = 1000;
    private final Runnable mHide = () -> setVisibility(View.GONE);

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void startFocus(Point point) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Centring relies on fixed layout sizes and a parent whose params carry margins; for
        // example, width 120 at x 300 gives leftMargin 240.
        params.leftMargin = point.x - params.width / 2;
        params.topMargin = point.y - params.height / 2;
        setLayoutParams(params);
        setColorFilter(Color.WHITE);
        removeCallbacks(mHide);
        setVisibility(View.VISIBLE);
        // With no result, the frame hides after three seconds; a result shortens this to one
        // second.
        postDelayed(mHide, HIDE_DELAY * 3);
    }

    public void onFocusSuccess() {
        setColorFilter(Color.GREEN);
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY);
    }

    public void onFocusFailed() {
        setColorFilter(Color.RED);
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY);
    }
}
