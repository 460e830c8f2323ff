package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A thin horizontal bar showing the share of one score among all scores.
 */
public class RadiusProgressView extends ProgressBar {

    public RadiusProgressView(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute gives a bar instead of ProgressBar's default
        // spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
