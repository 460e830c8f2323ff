/* Stand-in for the SuperTextView library (not served): a TextView whose solid background colour can be set. */
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SuperTextView setSolid(int color) {
        // A new drawable replaces any stroke set earlier, so setSolid has to come before
        // setStrokeColor; the library keeps the two as separate settings.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        setBackground(background);
        return this;
    }

    public SuperTextView setStrokeColor(int color) {
        GradientDrawable background = getBackground() instanceof GradientDrawable ? (GradientDrawable) getBackground() : new GradientDrawable();
        background.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
        setBackground(background);
        return this;
    }
}
