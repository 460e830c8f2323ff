/*
 * Turns raw touches on the GL preview surface into two callbacks for one listener: a single tap
 * and a pinch scale factor. Each event goes to the tap detector first and reaches the pinch
 * detector only when the tap detector did not consume it. With no listener set, both detectors
 * report every gesture as unhandled.
 */
package com.pelbelio.news.mobile.live_xm.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The surface the streaming camera preview is drawn on; reports taps (focus) and pinches (zoom).
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }

    private Listener mListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mListener != null && mListener.onSingleTapUp(e);
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, for example 1.1 when the
                // fingers spread by a tenth since then. A false result makes the detector keep
                // accumulating from the last handled span.
                return mListener != null && mListener.onZoomValueChanged(detector.getScaleFactor());
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mGestureDetector.onTouchEvent(event)) {
            mScaleDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of each touch sequence coming to this view, whatever the
        // detectors did with it.
        return true;
    }
}
