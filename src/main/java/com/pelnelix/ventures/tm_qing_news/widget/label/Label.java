/*
 * An ImageSpan that draws its drawable as a box behind the spanned text, then draws that text on
 * top in the label colour, with padding inside the box and margins outside it. getSize computes
 * the width and also resizes the drawable, and when the drawable is a LabelDrawable it passes
 * colour, radius and stroke width into it. draw therefore uses the bounds and style that the most
 * recent getSize call set.
 */
package com.pelnelix.ventures.tm_qing_news.widget.label;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class Label extends ImageSpan {

    private int color;
    private int radius;

    private int strokeWidth;

    private int paddingStart;
    private int paddingEnd;

    private int marginStart;
    private int marginEnd;

    public Label(Drawable d) {
        super(d);
        color = Color.BLACK;
    }

    public void setRadius(int r) {
        this.radius = r;
    }

    public void setStrokeWidth(int w) {
        this.strokeWidth = w;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPadding(int start, int end) {
        this.paddingStart = start;
        this.paddingEnd = end;
    }

    public void setMargin(int start, int end) {
        this.marginStart = start;
        this.marginEnd = end;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        // The width comes from one fixed glyph times the span length, not from the real text. For
        // example, a glyph measuring 14.4 px rounds to 14, so a 3-character span gets 42 px.
        String childText = "子";
        int textWidth = Math.round(paint.measureText(childText));
        int width = textWidth * (end - start);
        resetDrawable(paint, width);
        // The reported advance adds both paddings and both margins, for example 42 + 4 + 4 + 2 + 2
        // = 54.
        return width + paddingStart + paddingEnd + marginStart + marginEnd;
    }

    private void resetDrawable(Paint paint, int width) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The height spans the full font box from top to bottom, rounded up.
        int height = (int) Math.ceil(fm.bottom - fm.top);
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        // The box width covers the text plus both paddings, but not the margins, which lie outside
        // the box.
        bounds.right = width + paddingStart + paddingEnd;
        bounds.bottom = height;
        // Colour, radius and stroke reach the drawable only when it is a LabelDrawable; other
        // drawables stay unstyled.
        if (drawable instanceof LabelDrawable) {
            ((LabelDrawable) drawable).setColor(this.color);
            ((LabelDrawable) drawable).setRadius(this.radius);
            ((LabelDrawable) drawable).setStrokeWidth(this.strokeWidth);
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y,
            int bottom, Paint paint) {
        // The translations below are undone by restore, so later spans draw in untouched
        // coordinates.
        canvas.save();
        float translateX = x + marginStart;
        canvas.translate(translateX, top);
        final Drawable drawable = getDrawable();
        drawable.draw(canvas);
        // translate is relative, so the text starts paddingStart further right inside the box.
        translateX = paddingStart;
        canvas.translate(translateX, 0);
        paint.setColor(color);
        // y - top turns the line baseline into the translated frame; for example, top 100 and y
        // 130 give a baseline at 30.
        canvas.drawText(text.subSequence(start, end).toString(), 0, y - top, paint);
        canvas.restore();
    }
}
