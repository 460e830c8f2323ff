/*
 * Spins the image one full turn every 20 seconds without end, and records which of three states it
 * is in so callers can pick start, pause or resume.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An album cover that turns while audio plays.
 */
public class AlbumCoverView extends AppCompatImageView {
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_STOPPED = 3;

    /**
     * Drives this view's rotation from 0 to 360 degrees at even speed; each repeat jumps back to
     * 0, which looks the same as 360.
     */
    private final ObjectAnimator mAnimator;
    private int mStatus = STATUS_STOPPED;

    public AlbumCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        mAnimator.setDuration(20000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void start() {
        mAnimator.start();
        mStatus = STATUS_RUNNING;
    }

    public void pause() {
        mAnimator.pause();
        mStatus = STATUS_PAUSED;
    }

    public void resume() {
        mAnimator.resume();
        mStatus = STATUS_RUNNING;
    }

    public void stop() {
        mAnimator.cancel();
        // Cancelling leaves the view at the angle it had reached, so the angle is put back to
        // upright here.
        setRotation(0f);
        mStatus = STATUS_STOPPED;
    }

    public int getStatus() {
        return mStatus;
    }
}
