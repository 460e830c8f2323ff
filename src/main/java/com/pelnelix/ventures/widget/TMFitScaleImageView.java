/*
 * Scales an image with the usual fit-center rule unless the image fits inside the view in both
 * directions, in which case it shows the image at its bounds size. It then moves the image to one
 * of nine positions. onDraw reads the image matrix the framework built for FIT_CENTER. It may
 * reset the scale to 1, then replaces the translation for the chosen FitScaleType, and only then
 * lets the superclass draw. setFitScaleType picks the position, and the change shows on the next
 * draw.
 */
package com.pelnelix.ventures.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class TMFitScaleImageView extends AppCompatImageView {

    /**
     * FIT_CENTER is the default, which centres the image in both directions.
     */
    private FitScaleType mFitScaleType = FitScaleType.FIT_CENTER;
    private final String TAG=getClass().getName();

    public TMFitScaleImageView(Context context) {
        this(context, null);
    }

    public TMFitScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMFitScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Forces FIT_CENTER on every draw, so the matrix read next always starts from the
        // fit-center scale that the position maths depends on.
        setScaleType(ImageView.ScaleType.FIT_CENTER);

        Drawable drawable = getDrawable();
        Matrix imageMatrix = getImageMatrix();
        if (drawable != null && imageMatrix != null) {
            float[] values = new float[9];
            imageMatrix.getValues(values);
            Rect bounds = drawable.getBounds();
            int cw = getWidth();
            int ch = getHeight();
            // Both sizes must be strictly smaller than the view. For example, a 100x50 image in a
            // 400x300 view gets scale 1. If either side equals or exceeds the view, the fit-center
            // scale is kept.
            if (cw > bounds.width() && ch > bounds.height()) {
                values[Matrix.MSCALE_X] = 1;
                values[Matrix.MSCALE_Y] = 1;
            }
            // The image's size on screen. For example, an 800x300 image in a 400x300 view has
            // fit-center scale min(400/800, 300/300) = 0.5, so the result is 400x150.
            float scaleWidth = bounds.width() * values[Matrix.MSCALE_X];
            float scaleHeight = bounds.height() * values[Matrix.MSCALE_Y];
            switch (mFitScaleType) {
                case FIT_CENTER:
                    // Centres the image using the space left over. For the 100x50 image in a
                    // 400x300 view, the offset is (400-100)/2 = 150 across and (300-50)/2 = 125
                    // down.
                    values[Matrix.MTRANS_X] = (cw - scaleWidth) / 2;
                    values[Matrix.MTRANS_Y] = (ch - scaleHeight) / 2;
                    imageMatrix.setValues(values);
                    break;
                case FIT_CENTER_HORIZONTAL_TOP:
                    values[Matrix.MTRANS_X] = (cw - scaleWidth) / 2;
                    values[Matrix.MTRANS_Y] = 0;
                    imageMatrix.setValues(values);
                    break;
                case FIT_CENTER_HORIZONTAL_BOTTOM:
                    values[Matrix.MTRANS_X] = (cw - scaleWidth) / 2;
                    // Places the bottom edge at the view's bottom. For the 400x150 scaled image in
                    // a 300-pixel-tall view, the top sits at 300-150 = 150.
                    values[Matrix.MTRANS_Y] = ch - scaleHeight;
                    imageMatrix.setValues(values);
                    break;
                case FIT_CENTER_VERTICAL_LEFT:
                    values[Matrix.MTRANS_X] = 0;
                    values[Matrix.MTRANS_Y] = (ch - scaleHeight) / 2;
                    imageMatrix.setValues(values);
                    break;
                case FIT_CENTER_VERTICAL_RIGHT:
                    // Places the right edge at the view's right edge by moving the image across by
                    // the leftover width.
                    values[Matrix.MTRANS_X] = cw - scaleWidth;
                    values[Matrix.MTRANS_Y] = (ch - scaleHeight) / 2;
                    imageMatrix.setValues(values);
                    break;
                case FIT_LEFT_TOP:
                    values[Matrix.MTRANS_X] = 0;
                    values[Matrix.MTRANS_Y] = 0;
                    imageMatrix.setValues(values);
                    //左上角
                    break;
                case FIT_LEFT_BOTTOM:
                    values[Matrix.MTRANS_X] = 0;
                    values[Matrix.MTRANS_Y] = ch - scaleHeight;
                    imageMatrix.setValues(values);
                    //左下角
                    break;
                case FIT_RIGHT_TOP:
                    values[Matrix.MTRANS_X] = cw - scaleWidth;
                    values[Matrix.MTRANS_Y] = 0;
                    imageMatrix.setValues(values);
                    //右上角
                    break;
                case FIT_RIGHT_BOTTOM:
                    values[Matrix.MTRANS_X] = cw - scaleWidth;
                    values[Matrix.MTRANS_Y] = ch - scaleHeight;
                    imageMatrix.setValues(values);
                    //右下角
                    break;
            }
            Log.e(TAG,"MSCALE_X="+values[Matrix.MSCALE_X]+",MSCALE_Y="+values[Matrix.MSCALE_Y]+",MTRANS_X="+values[Matrix.MTRANS_X]+",MTRANS_Y="+values[Matrix.MTRANS_Y]+",,bd="+bounds.toString()+",cw="+cw+",ch="+ch+",scaleWidth="+scaleWidth+",scaleHeight="+scaleHeight);
        }

        // The superclass draws using the adjusted translation that setValues wrote back into the
        // image matrix.
        super.onDraw(canvas);
    }

    public void setFitScaleType(FitScaleType type) {
        mFitScaleType = type;
    }

    /**
     * 图片在容器中的对齐方式：图片宽高都小于容器时按原尺寸显示，否则按fitCenter缩放
     */
    public enum FitScaleType {
        FIT_LEFT_TOP(0),
        FIT_LEFT_BOTTOM(1),
        FIT_RIGHT_TOP(2),
        FIT_RIGHT_BOTTOM(3),
        FIT_CENTER_HORIZONTAL_TOP(4),
        FIT_CENTER_HORIZONTAL_BOTTOM(5),
        FIT_CENTER_VERTICAL_LEFT(6),
        FIT_CENTER_VERTICAL_RIGHT(7),
        FIT_CENTER(8);

        final int nativeInt;

        FitScaleType(int ni) {
            this.nativeInt = ni;
        }
    }
}
