/*
 * Draws a drawable inline with text, centred on its line: getSize widens the line's font metrics
 * around the drawable's height and returns the drawable's right edge as its width, and draw shifts
 * the canvas so the drawable sits midway between the line's top and bottom.
 */
package com.pelbelio.news.mobile.live_xm.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AudioImageSpan extends ImageSpan {
    public AudioImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public AudioImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public AudioImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // With a 40 px drawable and a 20 px font, centerY is 5, so ascent is -25 and
                // descent 15, lifting the image's centre 5 px above the baseline.
                int centerY = fontHeight / 4;
                int top = drHeight / 2 + centerY;
                int bottom = drHeight / 2 - centerY;
                fm.ascent = -top;
                fm.descent = bottom;
                fm.top = -top;
                fm.bottom = bottom;
            }
            return rect.right;
        } catch (Exception e) {
            return 20;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable drawable = getDrawable();
            canvas.save();
            // With top 0, bottom 60 and a bounds bottom of 40, transY is 10, leaving 10 px above
            // and below the image.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
        }
    }
}
