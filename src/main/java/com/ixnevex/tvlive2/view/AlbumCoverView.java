/*
 * Image view that turns itself with an ObjectAnimator on its rotation property. It keeps a status
 * code that the three control methods update.
 */
package com.ixnevex.tvlive2.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A station cover that turns while the radio plays. Status 1 turning, 2 paused, 3 not started.
 */
public class AlbumCoverView extends AppCompatImageView {
    private final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
    private int status = 3;

    public AlbumCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One full turn every 20000 ms at constant speed, repeating until paused.
        animator.setDuration(20000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void start() {
        animator.start();
        status = 1;
    }

    public void pause() {
        // Pausing only acts while turning, so status 3 stays 3.
        if (status == 1) {
            animator.pause();
            status = 2;
        }
    }

    public void resume() {
        // Sets status 1 whatever the previous status was.
        animator.resume();
        status = 1;
    }

    public int getStatus() {
        return status;
    }
}
