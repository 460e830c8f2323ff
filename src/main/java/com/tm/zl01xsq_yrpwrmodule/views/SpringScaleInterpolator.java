package com.tm.zl01xsq_yrpwrmodule.views;

import android.view.animation.Interpolator;

/**
 * A spring: overshoots 1 and settles back; a smaller factor springs faster.
 */
public class SpringScaleInterpolator implements Interpolator {
    private final float factor;

    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // The curve starts at exactly 0, since sin(-π/2) = -1, and ends within 0.001 of 1; factor
        // is the sine's period.
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
