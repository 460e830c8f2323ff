/*
 * Image view that draws its image clipped to a rectangle with corners rounded to a 15-pixel
 * radius. onLayout stores the view size in width and height, and onDraw builds the outline from
 * them, so nothing is clipped before the first layout.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundAngleImageView extends androidx.appcompat.widget.AppCompatImageView {


    /**
     * Zero until the first layout runs, which makes onDraw skip clipping.
     */
    float width, height;

    public RoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Below API 18, clipPath does not work on hardware-accelerated canvases, so these versions
        // fall back to software drawing.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();

        float radius = 15;
        if (width >= radius && height > radius) {

            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            // Each corner is a quadratic curve whose control point is the sharp corner. For
            // example, the top-right corner runs from (width-15, 0) to (width, 15), bending toward
            // (width, 0).
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);

            canvas.clipPath(path);

        }
        super.onDraw(canvas);
    }
}
