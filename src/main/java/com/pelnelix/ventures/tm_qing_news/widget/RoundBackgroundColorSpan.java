/*
 * Draws the spanned characters in their own text colour on a rounded box of the background colour,
 * sized to the text plus padding. getSize reserves three paddings beside the text width but draw
 * fills only two, so a one-padding gap follows the box; e.g. at density 2 a 20px text gets a 44px
 * slot and a 36px box.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

/**
 * Draws the covered text (an ad tag such as "广告") on a rounded background.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;
    private final int padding;
    private final int radius;

    public RoundBackgroundColorSpan(Context context, int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.padding = CommonUtils.dip2px(context, 4);
        this.radius = CommonUtils.dip2px(context, 2);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end) + padding * 3;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the rest of the line, so its colour is saved here and restored
        // at the end.
        int color = paint.getColor();
        float width = paint.measureText(text, start, end);
        paint.setColor(bgColor);
        // The box runs from the font's ascent to its descent around baseline y, so its height
        // follows the paint's text size.
        canvas.drawRoundRect(new RectF(x, y + paint.ascent(), x + width + padding * 2, y + paint.descent()), radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(color);
    }
}
