/*
 * Draws the crop overlay in three layers: first the dimmed colour everywhere except a hole shaped
 * like the crop rectangle or its inscribed oval, then the frame outline, then the grid. Each
 * setter stores its value and invalidates, so the next onDraw picks it up. The rectangle comes
 * from setCropRect in view coordinates.
 */
package com.pelbelio.news.mobile.live_xm.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims everything outside the crop frame and draws the frame (and optionally a 3 x 3 grid).
 */
public class OverlayView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mCropRect = new RectF();
    private int mDimmedColor = Color.parseColor("#8c000000");
    private boolean mOval;
    private boolean mShowFrame = true;
    private boolean mShowGrid;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDimmedColor(int color) {
        mDimmedColor = color;
        invalidate();
    }

    public void setOvalDimmedLayer(boolean oval) {
        mOval = oval;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        mShowFrame = show;
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        mShowGrid = show;
        invalidate();
    }

    void setCropRect(RectF rect) {
        mCropRect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path hole = new Path();
        if (mOval) {
            hole.addOval(mCropRect, Path.Direction.CW);
        } else {
            hole.addRect(mCropRect, Path.Direction.CW);
        }
        canvas.save();
        // Clipping out the hole before drawColor dims only the area outside it; save and restore
        // drop the clip so the frame and grid can be drawn on the rectangle's edges.
        canvas.clipOutPath(hole);
        canvas.drawColor(mDimmedColor);
        canvas.restore();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        if (mShowFrame) {
            // The outline stays rectangular even when the dimmed hole is an oval.
            mPaint.setStrokeWidth(3);
            canvas.drawRect(mCropRect, mPaint);
        }
        if (mShowGrid) {
            mPaint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                // i = 1 and 2 give the lines at one and two thirds: a 900-wide frame starting at x
                // = 90 gets vertical lines at 390 and 690.
                float x = mCropRect.left + mCropRect.width() * i / 3;
                float y = mCropRect.top + mCropRect.height() * i / 3;
                canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mPaint);
                canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mPaint);
            }
        }
    }
}
