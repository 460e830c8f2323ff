/*
 * Image view that, when it has a positive width-to-height ratio, takes its width from the parent's
 * measure spec and forces its height to that width divided by the ratio. A ratio of zero, the
 * default, leaves measuring to the base class. A static debug paint, shared by all instances,
 * overlays each view's size as red text.
 */
package me.bravanex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RatioImageView extends AppCompatImageView {

    private float ratio = 0.0f;

    public RatioImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
            ratio = typedArray.getFloat(R.styleable.RatioImageView_riv_ratio, 0.0f);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize yields the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED.
        // Example: width 300 with ratio 1.5 gives height 200, and the base class is then measured
        // with both sizes exact.
        if (ratio > 0.0f) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int targetWidth = getMeasuredWidth();
            int targetHeight;
            targetHeight = (int) (targetWidth / ratio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setRatio(float ratio) {
        // Unchanged, zero and negative values are ignored, so the ratio cannot be cleared once it
        // is set. No layout is requested here, so the new ratio applies at the next measure.
        if (this.ratio == ratio) {
            return;
        }
        if (ratio <= 0.0f) {
            return;
        }
        this.ratio = ratio;
    }

    /** Sets the ratio and lays the view out again with it. */
    public void setRatioRequest(float ratio) {
        setRatio(ratio);
        requestLayout();
    }

    private static Paint sDebugPaint;

    /**
     * Because the paint is static, this toggles the size overlay for every instance at once, and
     * each view shows the change on its next draw.
     */
    public static void debugEnable(boolean enable) {
        if (enable) {
            if (sDebugPaint == null) {
                sDebugPaint = new Paint();
                sDebugPaint.setColor(Color.RED);
                sDebugPaint.setTextSize(24);
            }
        } else {
            sDebugPaint = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sDebugPaint != null) {
            int height = getHeight();
            int width = getWidth();
            String s = "" + width + "x" + height;
            canvas.drawText(s, 0, 30, sDebugPaint);
        }
    }

}
