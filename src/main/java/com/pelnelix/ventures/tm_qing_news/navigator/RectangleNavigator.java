/*
 * Banner page indicator that draws a row of fixed-size bars. Paging callbacks store the current
 * index and redraw. onDraw places the row by gravity and spacing and colours the current bar with
 * selectColor and the rest with translucent white.
 */
package com.pelnelix.ventures.tm_qing_news.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of short bars for a banner, the current one in the select colour. Gravity 3 puts the
 * row on the left, 2 on the right, else centred.
 */
public class RectangleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bars are 12dp by 2dp, converted to pixels once at construction.
     */
    private final int barWidth;
    private final int barHeight;
    private int circleCount;
    private int selectColor = Color.WHITE;
    /**
     * Edge inset used only for left or right gravity. It defaults to 0 and does not change the gap
     * between bars.
     */
    private int spacing;
    private int dotGravity;
    private int current;

    public RectangleNavigator(Context context) {
        super(context);
        barWidth = CommonUtils.dip2px(context, 12);
        barHeight = CommonUtils.dip2px(context, 2);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setDotGravity(int dotGravity) {
        this.dotGravity = dotGravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) {
            return;
        }
        // The gap between bars is always half a bar width.
        int gap = barWidth / 2;
        // With 12-pixel bars and three pages: 3 × 12 + 2 × 6 = 48 pixels.
        int total = circleCount * barWidth + (circleCount - 1) * gap;
        float left;
        if (dotGravity == 3) {
            // Padding is ignored here: left gravity starts at spacing, right ends spacing from the
            // edge, and centring splits the remaining width.
            left = spacing;
        } else if (dotGravity == 2) {
            left = getWidth() - spacing - total;
        } else {
            left = (getWidth() - total) / 2f;
        }
        // Bars sit vertically centred in the view.
        float top = (getHeight() - barHeight) / 2f;
        for (int i = 0; i < circleCount; i++) {
            // Non-current bars use a fixed translucent white.
            paint.setColor(i == current ? selectColor : Color.parseColor("#66FFFFFF"));
            canvas.drawRect(left, top, left + barWidth, top + barHeight, paint);
            left += barWidth + gap;
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Resets the current index to 0 when the page count dropped to it or below, so a bar stays
        // highlighted.
        if (current >= circleCount) {
            current = 0;
        }
        invalidate();
    }
}
