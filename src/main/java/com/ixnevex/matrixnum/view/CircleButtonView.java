/*
 * Draws a round button and turns a touch into a recording session. ACTION_DOWN schedules
 * startRecord after 500 ms. Lifting or cancelling before then removes it, and nothing is reported.
 * Once startRecord has run, the recording flag switches the drawing and onLongClick fires. The
 * following up or cancel then reports the end of recording, checking the time held against the
 * minimum.
 */
package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The record button: a long press starts recording and lifting the finger ends it. A press shorter
 * than the minimum length reports onNoMinRecord with the time held.
 */
public class CircleButtonView extends View {
    /**
     * The time held includes the 500 ms wait, so holding for 1200 ms records for about 700 ms.
     */
    private static final int MIN_RECORD_MS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLongClickListener listener;
    private boolean recording;
    /**
     * Posted to this view's handler, so it runs on the UI thread where the touch events also
     * arrive.
     */
    private final Runnable startRecord = () -> {
        recording = true;
        invalidate();
        if (listener != null) {
            listener.onLongClick();
        }
    };

    public interface OnLongClickListener {
        void onLongClick();

        void onRecordFinishedListener();

        void onNoMinRecord(int time);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                postDelayed(startRecord, 500);
                // Returning true for the down event keeps the later up and cancel events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the pending start means a release within 500 ms never begins recording.
                removeCallbacks(startRecord);
                if (recording) {
                    recording = false;
                    invalidate();
                    // Measured from the down event: releasing at 800 ms gives onNoMinRecord(800),
                    // even though recording began at 500 ms.
                    int held = (int) (event.getEventTime() - event.getDownTime());
                    if (listener != null) {
                        if (held < MIN_RECORD_MS) {
                            listener.onNoMinRecord(held);
                        } else {
                            listener.onRecordFinishedListener();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side; the inner disc is 70 % of it when idle and 50 %, in
        // red, while recording.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(0x88FFFFFF);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(recording ? Color.RED : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * (recording ? 0.5f : 0.7f), paint);
    }
}
