/*
 * Draws a dimmed mask around the scanner's framing rectangle, L-shaped brackets at its corners and
 * a gradient line that sweeps from the frame's top to its bottom. A ValueAnimator started in the
 * constructor stores its progress in percent and repaints the frame area, and onDraw reads percent
 * to place the line.
 */
package com.pelnelix.ventures.qrcode.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * @Description 扫描二维码的扫描线动画View
 */
public class XViewfinderView extends ViewfinderView {
    /**
     * Bracket arm length and thickness in pixels; each corner is one LINE_WIDTH by LINE_HEIGHT bar
     * plus one LINE_HEIGHT by LINE_WIDTH bar.
     */
    private static final int LINE_WIDTH = 70;
    private static final int LINE_HEIGHT = 20;
    private LinearGradient linearGradient;
    private float percent;
    private ValueAnimator animator;

    public XViewfinderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(4000);
        // -1 is ValueAnimator.INFINITE, so with RESTART the line jumps back to the top every 4000
        // ms until the animator is cancelled.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            percent = (float) animation.getAnimatedValue();
            if (framingRect != null) {
                // The 6-pixel margin covers the brackets, which reach 1 pixel outside the frame,
                // and the scan line's 4-pixel half height.
                postInvalidate(framingRect.left - 6, framingRect.top - 6, framingRect.right + 6, framingRect.bottom + 6);
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The superclass computes framingRect here; until it is available nothing is drawn, not
        // even the mask.
        refreshSizes();
        if (framingRect == null) {
            return;
        }
        Rect frame = framingRect;
        int width = getWidth();
        int height = getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setShader(null);
        // The shader is cleared just above because the scan line leaves its gradient on the shared
        // paint. The mask switches to resultColor once a result bitmap is set.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // draw 4 angle
        paint.setColor(laserColor);
        // 左上角横向线
        canvas.drawRect(frame.left - 1, frame.top - 1, frame.left - 1 + LINE_WIDTH, frame.top + LINE_HEIGHT - 1, paint);
        // 左上角竖向线
        canvas.drawRect(frame.left - 1, frame.top - 1, frame.left + LINE_HEIGHT - 1, frame.top + LINE_WIDTH - 1, paint);
        // 左下角横向线
        canvas.drawRect(frame.left - 1, frame.bottom - LINE_HEIGHT + 1, frame.left + LINE_WIDTH - 1, frame.bottom + 1, paint);
        // 左下角竖向线
        canvas.drawRect(frame.left - 1, frame.bottom - LINE_WIDTH + 1, frame.left + LINE_HEIGHT - 1, frame.bottom + 1 - LINE_HEIGHT, paint);
        // 右上角横向线
        canvas.drawRect(frame.right + 1 - LINE_WIDTH, frame.top - 1, frame.right + 1, frame.top - 1 + LINE_HEIGHT, paint);
        // 右上角竖向线
        canvas.drawRect(frame.right + 1 - LINE_HEIGHT, frame.top - 1, frame.right + 1, frame.top - 1 + LINE_WIDTH, paint);
        // 右下角横向线
        canvas.drawRect(frame.right + 1 - LINE_WIDTH, frame.bottom + 1 - LINE_HEIGHT, frame.right + 1, frame.bottom + 1, paint);
        // 右下角竖向线
        canvas.drawRect(frame.right + 1 - LINE_HEIGHT, frame.bottom + 1 - LINE_WIDTH, frame.right + 1, frame.bottom + 1 - LINE_HEIGHT, paint);
        // linear of scanning
        int left = frame.left + LINE_HEIGHT;
        int right = frame.right - LINE_HEIGHT;
        // Built once from the first frame's bounds and reused afterwards. Its alpha runs 0, 0xff,
        // 0 across the line, so the line fades toward both sides.
        if (linearGradient == null) {
            linearGradient = new LinearGradient(left, 0, right, 0,
                    new int[]{0x64e204, 0xff64e204, 0x64e204},
                    null, Shader.TileMode.REPEAT);
        }
        // For example, a 600-pixel-high frame at percent 0.5 puts the line centre 300 pixels below
        // the top; the line is drawn 8 pixels tall.
        int top = frame.top + (int) (frame.height() * percent);
        paint.setShader(linearGradient);
        canvas.drawRect(left, top - 4, right, top + 4, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Stops the endless animation from requesting redraws after the view is detached.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
