/*
 * Turns touch input into changes of the inherited image matrix, and derives the crop frame from
 * the view size and a target ratio. Touch events feed a scale detector, and a gesture detector
 * whose scroll moves the picture whenever no pinch is in progress; both write mMatrix and push it
 * with setImageMatrix. getCropRect is the shared geometry: setImageToWrapCropBounds fits the
 * picture to it, and cropImage maps it back through the inverted matrix into bitmap pixels. The
 * listener set by setCropRectListener runs when the ratio changes. Wrap and crop do nothing until
 * a picture is loaded.
 */
package com.pelbelio.news.mobile.live_xm.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The picture under the crop frame: drag to move, pinch to scale; cropImage cuts out what the frame
 * covers, at most the maximum result size.
 */
public class GestureCropImageView extends TransformImageView {
    private float mTargetAspectRatio;
    private boolean mScaleEnabled = true;
    private int mMaxSizeX;
    private int mMaxSizeY;
    private Runnable mCropRectListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mScaleEnabled) {
                    // Scaling about the focus point keeps the spot between the fingers fixed on
                    // screen; each factor is relative to the previous event, so the factors
                    // multiply over one pinch.
                    mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(mMatrix);
                    if (mListener != null) {
                        mListener.onScale(currentScale());
                    }
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector gives the previous position minus the current one, so the values
                // are negated to make the picture follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Rotation is not offered: the picture keeps its angle. */
    public void setRotateEnabled(boolean enabled) {
    }

    /** Width / height of the crop frame; 0 keeps the picture's own ratio. */
    public void setTargetAspectRatio(float ratio) {
        mTargetAspectRatio = ratio;
        if (mCropRectListener != null) {
            mCropRectListener.run();
        }
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setMaxResultImageSizeX(int size) {
        mMaxSizeX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        mMaxSizeY = size;
    }

    void setCropRectListener(Runnable listener) {
        mCropRectListener = listener;
    }

    /** The crop frame in view coordinates: the largest centred rectangle of the target ratio. */
    RectF getCropRect() {
        float w = getWidth();
        float h = getHeight();
        float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio
                : (mBitmap != null ? (float) mBitmap.getWidth() / mBitmap.getHeight() : w / Math.max(h, 1));
        // Tries the full width first and falls back to the full height when that is too tall: with
        // ratio 1 in a 1080 x 1920 view the frame is (0, 420)-(1080, 1500); with ratio 0.5 it
        // would be 2160 tall, so it becomes 960 x 1920 at (60, 0)-(1020, 1920).
        float cw = w;
        float ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        return new RectF((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
    }

    /** Scales and centres the picture so that it covers the crop frame. */
    public void setImageToWrapCropBounds() {
        if (mBitmap == null) {
            return;
        }
        RectF crop = getCropRect();
        // The larger factor makes both sides at least as big as the frame: a 2000 x 1000 bitmap in
        // a 1080 x 1080 frame gets max(0.54, 1.08) = 1.08, becomes 2160 x 1080, and overflows only
        // sideways.
        float scale = Math.max(crop.width() / mBitmap.getWidth(), crop.height() / mBitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(crop.centerX() - mBitmap.getWidth() * scale / 2, crop.centerY() - mBitmap.getHeight() * scale / 2);
        setImageMatrix(mMatrix);
    }

    public Bitmap cropImage() {
        if (mBitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF src = getCropRect();
        inverse.mapRect(src);
        // The mapped frame is clamped to start inside the bitmap and to end at its edges so that
        // createBitmap stays in bounds; a frame starting past the right or bottom edge leaves a
        // width or height at or below 0, and null is returned.
        int left = (int) Math.max(0, src.left);
        int top = (int) Math.max(0, src.top);
        int width = (int) Math.min(mBitmap.getWidth() - left, src.width());
        int height = (int) Math.min(mBitmap.getHeight() - top, src.height());
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, width, height);
        // Example: limits of 1000 x 1000 and a 2000 x 1500 cut give min(1, 0.5, 0.667) = 0.5, so
        // the result is 1000 x 750; a cut already within the limits keeps factor 1 and is returned
        // unscaled.
        float down = 1f;
        if (mMaxSizeX > 0 && mMaxSizeY > 0) {
            down = Math.min(1f, Math.min((float) mMaxSizeX / width, (float) mMaxSizeY / height));
        }
        return down < 1f ? Bitmap.createScaledBitmap(cropped, Math.round(width * down), Math.round(height * down), true) : cropped;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first so it can track pointers; scrolling is
        // skipped during a pinch so that two moving fingers don't also drag the picture.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
