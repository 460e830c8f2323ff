/*
 * ImageView that, when given a positive width-to-height ratio, takes the width its parent offers
 * and forces the height to that width divided by the ratio. The ratio comes from the
 * tv_radio_2_ratio XML attribute or from setRatio. At 0 the view measures like a plain image view.
 */
package com.ixnevex.tvlive2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.xw.tvlive2.R;

public class XRatioImageView extends AppCompatImageView {

    /**
     * Width divided by height; 0 or less means no fixed ratio.
     */
    private float ratio = 0;
    private Paint paint;

    /**
     * Skips init, so a view built in code keeps ratio 0 until setRatio is called.
     */
    public XRatioImageView(Context context) {
        super(context);
    }

    public XRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XRatioImageView);
        ratio = typedArray.getFloat(R.styleable.XRatioImageView_tv_radio_2_ratio, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // getDefaultSize gives the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so
            // an unbounded width leads to a 0 by 0 view.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);

            setMeasuredDimension(width, height);
            int r_width = getMeasuredWidth();
            // Example: width 300 and ratio 1.5 give a height of 200; the cast drops any fraction.
            int r_height = (int) (r_width / ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(r_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(r_height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置View的比例
     */
    public void setRatio(float ratio) {
        // Ignores zero and negative values. A stored ratio takes effect at the next measure pass.
        if (this.ratio != ratio && !(ratio <= 0)) {
            this.ratio = ratio;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint != null) {
            int height = getHeight();
            int width = getWidth();
            canvas.drawText(width + "x" + height, 0, 30, paint);
        }
    }
}
