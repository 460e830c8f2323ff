/*
 * Draws its own fixed label instead of the covered characters: white 10dp text centred on a
 * rounded badge of the given colour, centred between the line's top and bottom. Both getSize and
 * draw measure with a copy of the line's paint, so the smaller size never leaks into the
 * surrounding text. The slot is three paddings wider than the label and the badge two, leaving a
 * one-padding gap before the following title.
 */
package com.pelnelix.ventures.tm_qing_news.widget.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

/**
 * A label (such as "置顶" or the theme alias) drawn as small white text on a rounded badge of
 * the given colour, ahead of a title.
 */
public class IconTextSpan extends ReplacementSpan {
    private final int bgColor;
    private final String text;
    private final float textSize;
    private final int padding;
    private final int radius;

    public IconTextSpan(Context context, int bgColor, String text) {
        this.bgColor = bgColor;
        this.text = text;
        this.textSize = CommonUtils.dip2px(context, 10);
        this.padding = CommonUtils.dip2px(context, 3);
        this.radius = CommonUtils.dip2px(context, 2);
    }

    @Override
    public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
        // The covered characters in t are ignored; only the label text is measured.
        Paint small = new Paint(paint);
        small.setTextSize(textSize);
        return (int) small.measureText(text) + padding * 3;
    }

    @Override
    public void draw(Canvas canvas, CharSequence t, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint small = new Paint(paint);
        small.setTextSize(textSize);
        float width = small.measureText(text) + padding * 2;
        float centerY = (top + bottom) / 2f;
        // Half the badge height is half the small font's ascent-to-descent height plus half a
        // padding.
        float half = (small.descent() - small.ascent()) / 2 + padding / 2f;
        small.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, centerY - half, x + width, centerY + half), radius, radius, small);
        small.setColor(Color.WHITE);
        // Subtracting the mean of descent and ascent (ascent is negative) puts the glyphs'
        // vertical middle on centerY.
        canvas.drawText(text, x + padding, centerY - (small.descent() + small.ascent()) / 2, small);
    }
}
