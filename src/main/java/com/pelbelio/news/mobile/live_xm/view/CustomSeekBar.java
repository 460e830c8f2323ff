/*
 * Draws an audio progress bar measured in seconds, layered from the bottom up: a light full-width
 * track, a gray buffered span, a red played span and an "mm:ss/mm:ss" label above the thumb.
 * Callers set the duration with setMaxProgress and push positions through progress and
 * cacheProgress, and each setter only stores its value and redraws. Touch moves the played span
 * with the finger and reports the chosen second to the listener once the finger lifts.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Audio progress bar in seconds: a track, the buffered part, the played part and the time at the
 * thumb. Dragging reports the new second.
 */
public class CustomSeekBar extends View {
    public interface OnProgressListener {
        void onProgress(int progress);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBarHeight;
    private float mCacheBarHeight;
    private int mMax;
    private int mProgress;
    private int mCache;
    private OnProgressListener mListener;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The buffered bar is thicker than the played bar and both are centred, so the gray shows
        // above and below the red.
        mBarHeight = dp(1);
        mCacheBarHeight = dp(1.5f);
        mPaint.setTextSize(dp(10));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setProgressBarHeight(float dp) {
        mBarHeight = dp(dp);
        invalidate();
    }

    public void setCacheProgressBarHeight(float dp) {
        mCacheBarHeight = dp(dp);
        invalidate();
    }

    public void setTextSize(float sp) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setProgressListener(OnProgressListener listener) {
        mListener = listener;
    }

    public void setMaxProgress(int max) {
        mMax = max;
        invalidate();
    }

    public void progress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void cacheProgress(int cache) {
        mCache = cache;
        invalidate();
    }

    /** Starts the bar over for a new duration. */
    public void notifyUI() {
        mProgress = 0;
        mCache = 0;
        invalidate();
    }

    /**
     * Maps a second to an x inside the padding, clamping values past the end to the right edge;
     * e.g. 200 px of content, max 100 and value 25 give paddingLeft + 50. With no duration the
     * result stays at the left edge.
     */
    private float x(int value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (mMax <= 0 ? 0 : width * Math.min(value, mMax) / mMax);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(getPaddingLeft(), cy - mBarHeight / 2, getWidth() - getPaddingRight(), cy + mBarHeight / 2, mPaint);
        mPaint.setColor(Color.GRAY);
        canvas.drawRect(getPaddingLeft(), cy - mCacheBarHeight / 2, x(mCache), cy + mCacheBarHeight / 2, mPaint);
        mPaint.setColor(Color.RED);
        canvas.drawRect(getPaddingLeft(), cy - mBarHeight / 2, x(mProgress), cy + mBarHeight / 2, mPaint);
        // Minutes and seconds of the position and of the duration, e.g. 125 of 300 gives
        // "02:05/05:00".
        String time = String.format(Locale.CHINA, "%02d:%02d/%02d:%02d", mProgress / 60, mProgress % 60, mMax / 60, mMax % 60);
        float textWidth = mPaint.measureText(time);
        // Centres the label on the thumb but keeps it inside the view at both ends.
        float left = Math.max(0, Math.min(x(mProgress) - textWidth / 2, getWidth() - textWidth));
        mPaint.setColor(Color.DKGRAY);
        canvas.drawText(time, left, cy - mCacheBarHeight - dp(4), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a duration there is nothing to seek, so the touch is not consumed.
        if (mMax <= 0) {
            return false;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Clamps the finger to the content area, scales to seconds and truncates; e.g. a finger at
        // 75% of a 240-second bar gives 180.
        int value = (int) (mMax * Math.max(0, Math.min(1, (event.getX() - getPaddingLeft()) / width)));
        mProgress = value;
        invalidate();
        // Only the release reports a seek, so dragging moves the bar without asking for a seek on
        // every move.
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onProgress(value);
        }
        return true;
    }
}
