/*
 * Draws three dots in a row, each scaled by its own entry in scaleFloats, and builds looping
 * animators that shrink and regrow the dots one after another. Each animator writes its dot's
 * scale and asks the attached view to redraw. onDraw uses the paint that setIndicatorColor
 * creates, so that call has to come first.
 */
package me.bravanex.android.views.button;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class BallIndicator extends AbstractIndicator {

    private Paint paint;

    private static float SCALE = 1.0f;
    private float[] scaleFloats = new float[]{SCALE, SCALE, SCALE};

    public BallIndicator() {
    }

    @Override
    void setIndicatorColor(int color) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    void onDraw(Canvas canvas, int width, int height, int top, int bottom, int left, int right) {
        float circleSpacing = 6;
        // Example: a 120x120 area with zero offsets gives radius (120 - 12) / 6 = 18 and dot
        // centers at 18, 60 and 102, so the row spans the full width.
        float radius = (Math.min(width - left - right, height - top - bottom) - 2 * circleSpacing) / 6;
        float x = width / 2.0f - (radius * 2 + circleSpacing);
        float y = height / 2.0f;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            // Scaling after the translate shrinks each dot about its own center.
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    List<ValueAnimator> onCreateAnimators() {
        for (int i = 0; i < 3; i++) {
            scaleFloats[i] = SCALE;
        }
        List<ValueAnimator> animationList = new ArrayList<>();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            int finalI = i;
            // Each loop lasts 750 ms and runs 1 → 0.3 → 1. The 120 ms steps between start delays
            // make the dots pulse in sequence.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[finalI]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFloats[finalI] = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animationList.add(scaleAnim);
        }
        return animationList;
    }

}
