/*
 * Once it has a positive ratio, the view takes the width it is offered and sets its height to
 * width / ratio, both measured exactly. Before that, it measures like a normal image view.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width by a ratio (width / height), once one is set.
 */
public class XRatioImageView extends AppCompatImageView {
    private float ratio;

    public XRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        // Zero or negative ratios are ignored, and setting the same value again skips the extra
        // layout pass.
        if (ratio > 0 && this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // Example: width 1080 with ratio 16/9 gives 1080 / 1.777… = 607.5, truncated to a
            // height of 607.
            int width = getDefaultSize(0, widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
