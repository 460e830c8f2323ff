/*
 * Draws two balls on opposite sides of the view's centre that make one full turn per second. While
 * the view is shown, it asks for a redraw on every animation frame.
 */
package com.quavovik.tm_new_time.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * Loading indicator: two balls turning around the centre while the view is shown.
 */
public class TwoBallRotationProgressBar extends View {
    private static final long TURN_MILLIS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TwoBallRotationProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 5 * density;
        float orbit = 10 * density;
        // The angle comes from the uptime clock, not a counter. At uptime 1250 ms, 250 of 1000
        // gives a quarter turn, π/2, so the balls stay in step even when frames are skipped.
        double angle = 2 * Math.PI * (SystemClock.uptimeMillis() % TURN_MILLIS) / TURN_MILLIS;
        float dx = (float) (orbit * Math.cos(angle));
        float dy = (float) (orbit * Math.sin(angle));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#FF5A5F"));
        canvas.drawCircle(cx + dx, cy + dy, radius, paint);
        paint.setColor(Color.parseColor("#3D8BFF"));
        // The second ball mirrors the first through the centre, so the two stay half a turn apart.
        canvas.drawCircle(cx - dx, cy - dy, radius, paint);
        // Frames are requested only while the view is shown; once hidden, the loop stops until
        // something else invalidates the view.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
