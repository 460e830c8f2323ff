/*
 * Draws a WheelView's items as if printed on a drum. Each item's distance from the selected index
 * becomes an angle that a Camera rotation turns into a 3D placement. drawItem works out the
 * geometry and picks clip bands and paints. drawText then applies the matrix and draws the text
 * centered.
 */
package me.bravanex.android.views.wheelview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

public class Wheel3DView extends WheelView {
    private Camera mCamera = new Camera();
    private Matrix mMatrix = new Matrix();

    public Wheel3DView(Context context) {
        this(context, null);
    }

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPrefHeight() {
        int h = getPaddingTop() + getPaddingBottom();
        // Treats the stacked items as half the circumference, so the diameter is that length times
        // 2/π; e.g. 5 items of 40 px give about 127, plus padding.
        return (int) (super.mItemHeight * super.mItemCount * 2 / Math.PI) + h;
    }

    @Override
    protected void drawItem(Canvas canvas, int i, int itemHeight) {
        CharSequence display = super.getCharSequence(i);
        if (display == null) {
            return;
        }
        int heightPadding = getHeight() - getPaddingTop() - getPaddingBottom();
        double radius = heightPadding / 2;
        // distance of this item from the selected position
        int offset = (i - super.mScroller.getItemIndex()) * super.mItemHeight - itemHeight;
        // items beyond a quarter turn of the wheel are not visible
        if (Math.abs(offset) > Math.PI * radius / 2) {
            return;
        }

        // Arc length over radius gives the angle; dY is the screen drop and dZ pushes the text
        // back as it turns.
        double radian = offset / radius;
        float rotateX = (float) Math.toDegrees(-radian);
        float dY = (float) (radius * Math.sin(radian));
        float dZ = (float) (radius * (1 - Math.cos(radian)));
        //px
        float textPadding = getTextSize() * 0.05f;
        // The alpha is 255 at the center and 127 at 60°. The shared mTextPaint keeps its alpha, so
        // each branch sets it before use.
        int alpha = (int) (255 * Math.cos(radian));

        // An item straddling the middle band is drawn twice: once in the selected paint clipped to
        // the middle, and once faded in the neighbouring band. With 40 px items, offset 20 lands
        // here and offset 40 in the next branch.
        if (offset > 0 && offset < super.mItemHeight) {
            canvas.save();
            // Selected text shifts right by 5% of the text size.
            canvas.translate(textPadding, 0);
            canvas.clipRect(super.mClipRectMiddle);
            drawText(canvas, display, super.mClipRectMiddle.centerX(), super.mClipRectMiddle.centerY(),
                    0, dY, dZ, rotateX, super.mSelectedTextPaint);
            canvas.restore();

            super.mTextPaint.setAlpha(alpha);
            canvas.save();
            canvas.clipRect(super.mClipRectBottom);
            drawText(canvas, display, super.mClipRectMiddle.centerX(), super.mClipRectMiddle.centerY(),
                    0, dY, dZ, rotateX, super.mTextPaint);
            canvas.restore();

        } else if (offset >= super.mItemHeight) {
            super.mTextPaint.setAlpha(alpha);
            canvas.save();
            canvas.clipRect(super.mClipRectBottom);
            drawText(canvas, display, super.mClipRectMiddle.centerX(), super.mClipRectMiddle.centerY(),
                    0, dY, dZ, rotateX, super.mTextPaint);
            canvas.restore();

        } else if (offset < 0 && offset > -super.mItemHeight) {

            canvas.save();
            canvas.translate(textPadding, 0);
            canvas.clipRect(super.mClipRectMiddle);
            drawText(canvas, display, super.mClipRectMiddle.centerX(), super.mClipRectMiddle.centerY(),
                    0, dY, dZ, rotateX, super.mSelectedTextPaint);
            canvas.restore();

            super.mTextPaint.setAlpha(alpha);
            canvas.save();
            canvas.clipRect(super.mClipRectTop);
            drawText(canvas, display, super.mClipRectMiddle.centerX(), super.mClipRectMiddle.centerY(),
                    0, dY, dZ, rotateX, super.mTextPaint);
            canvas.restore();

        } else if (offset <= -super.mItemHeight) {
            super.mTextPaint.setAlpha(alpha);
            canvas.save();
            canvas.clipRect(super.mClipRectTop);
            drawText(canvas, display, super.mClipRectMiddle.centerX(), super.mClipRectMiddle.centerY(),
                    0, dY, dZ, rotateX, super.mTextPaint);
            canvas.restore();

        } else {
            // Only offset 0 reaches here, drawn once in the selected paint.
            canvas.save();
            canvas.translate(textPadding, 0);
            canvas.clipRect(super.mClipRectMiddle);
            drawText(canvas, display, super.mClipRectMiddle.centerX(), super.mClipRectMiddle.centerY(),
                    0, dY, dZ, rotateX, super.mSelectedTextPaint);
            canvas.restore();

        }
    }

    /**
     * Pre- and post-translating moves the camera's rotation pivot to (x, y + atY). concat alters
     * the canvas, so every caller wraps this in save and restore.
     */
    private void drawText(Canvas canvas, CharSequence display, float x, float y, float atX, float atY, float atZ, float rotateX, Paint paint) {
        mCamera.save();
        mCamera.translate(atX, 0, atZ);
        mCamera.rotateX(rotateX);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        y += atY;
        mMatrix.preTranslate(-x, -y);
        mMatrix.postTranslate(x, y);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Half of top plus bottom is the baseline-to-center offset; e.g. top -30 and bottom 8 give
        // -11, and drawing at y + 11 centers the text on y.
        int baseline = (int) ((fontMetrics.top + fontMetrics.bottom) / 2F);

        canvas.concat(mMatrix);
        canvas.drawText(display, 0, display.length(), x, y - baseline, paint);
    }
}
