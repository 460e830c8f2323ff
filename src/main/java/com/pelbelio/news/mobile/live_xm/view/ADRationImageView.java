/*
 * Sizes an image view from a width-to-height ratio read from its XML attributes. When the ratio is
 * positive, onMeasure ignores the parent's specs and forces the width to half the screen width in
 * portrait, or half the screen height otherwise. The height becomes that width divided by the
 * ratio, and both sizes are passed to the base class as EXACTLY. Screen metrics are read once in
 * init from the hosting Activity's display, and onConfigurationChanged keeps the orientation
 * current. Without a positive ratio the view measures like a plain image view.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelbelio.news.mobile.live_xm.R;

public class ADRationImageView extends AppCompatImageView {

    private float ratio = 0.0f;
    /**
     * Starts at 1, the value of Configuration.ORIENTATION_PORTRAIT, so portrait sizing applies
     * until a configuration change reports another orientation.
     */
    private int orientation = 1;
    private DisplayMetrics metrics;
    private Paint paint;

    public ADRationImageView(Context context) {
        super(context);
    }

    public ADRationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ADRationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The context is cast to Activity, so inflating with any other context throws
     * ClassCastException. The ratio attribute defaults to 0, which turns off fixed sizing. The
     * one-argument constructor skips this method, so metrics stay null, but ratio 0 keeps
     * onMeasure from reading them.
     */
    private void init(Context context, AttributeSet attrs) {
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ADRationImageView);
        ratio = typedArray.getFloat(R.styleable.ADRationImageView_biz_live_xm_video_ratio, 0.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int with;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                with = metrics.widthPixels / 2;
            } else {
                with = metrics.heightPixels / 2;
            }

            int width = with;
            // Example: on a 1080-pixel-wide portrait screen the width is 540, and with ratio 1.5
            // the height is (int)(540 / 1.5) = 360.
            int height = (int) (width / ratio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Non-positive and unchanged values are ignored. The new ratio takes effect at the next
     * measure pass.
     */
    public void setRatio(float ratio) {
        if (this.ratio == ratio || ratio <= 0) {
            return;
        }
        this.ratio = ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint != null) {
            int height=getHeight();
            int with=getWidth();
            String content=with+"x"+height;
            canvas.drawText(content,0,30,paint);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
    }
}
