/*
 * Scroller that multiplies the duration given to startScroll by a settable factor. A factor of 1
 * leaves the duration unchanged.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 按倍数调整滚动时长的Scroller
 */
public class ChangeColorScrollerCustomDuration extends Scroller {

    private double mScrollFactor = 1;


    public ChangeColorScrollerCustomDuration(Context context) {
        super(context);
    }

    public ChangeColorScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ChangeColorScrollerCustomDuration(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * Set the factor by which the duration will change
     */
    void setScrollDurationFactor(double scrollFactor) {
        // Package-private, so only classes in this package can set it. A factor of 0 makes scrolls
        // finish at once.
        mScrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated, so 250 ms gives 375 at factor 1.5 and 75 at 0.3. Scroller's
        // four-argument startScroll passes its default duration here, so that duration is scaled
        // too.
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
    }

}
