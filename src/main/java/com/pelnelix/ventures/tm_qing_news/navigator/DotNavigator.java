/*
 * Banner page indicator drawn directly on a canvas. The owner sets the dot count, colour, spacing,
 * gravity and selected style, and the paging framework then calls onPageSelected and
 * notifyDataSetChanged. These store the current index and redraw. onDraw measures the whole row
 * from the count and sizes, places it by gravity, and draws the current dot in the chosen colour
 * and the others in half-transparent white.
 */
package com.pelnelix.ventures.tm_qing_news.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots for a banner; the current one in the circle colour (a rounded bar when
 * setSelectRoundRect). Gravity 3 puts the row on the left, 2 on the right, else centred.
 */
public class DotNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius, 3dp converted to pixels once at construction.
     */
    private final int radius;
    private int circleCount;
    private int circleColor = Color.WHITE;
    /**
     * Gap between neighbouring dots, 8dp by default. With gravity 3 or 2 it is also the inset from
     * the edge.
     */
    private int circleSpacing;
    private int dotGravity;
    private boolean selectRoundRect;
    /**
     * Index of the selected page; it is not range-checked when set.
     */
    private int current;

    public DotNavigator(Context context) {
        super(context);
        radius = CommonUtils.dip2px(context, 3);
        circleSpacing = CommonUtils.dip2px(context, 8);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
    }

    public void setDotGravity(int dotGravity) {
        this.dotGravity = dotGravity;
    }

    public void setSelectRoundRect(boolean selectRoundRect) {
        this.selectRoundRect = selectRoundRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no dots the view draws nothing.
        if (circleCount <= 0) {
            return;
        }
        // The selected bar is twice as wide as a dot when selectRoundRect is set. Otherwise it is
        // exactly a dot's width.
        int selectedWidth = selectRoundRect ? radius * 4 : radius * 2;
        // Width of the whole row. With radius 3, spacing 8, four dots and the round bar: 3 × (6 +
        // 8) + 12 = 54 pixels.
        int total = (circleCount - 1) * (radius * 2 + circleSpacing) + selectedWidth;
        float left;
        // Left and right gravity respect the view's padding plus the spacing. Centring uses the
        // full width and ignores padding.
        if (dotGravity == 3) {
            left = getPaddingLeft() + circleSpacing;
        } else if (dotGravity == 2) {
            left = getWidth() - getPaddingRight() - circleSpacing - total;
        } else {
            left = (getWidth() - total) / 2f;
        }
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // A rounded rect whose corner radius equals the dot radius; at width 2 × radius it
            // draws as a circle. The next start moves past its wider width.
            if (i == current) {
                paint.setColor(circleColor);
                canvas.drawRoundRect(new RectF(left, cy - radius, left + selectedWidth, cy + radius), radius, radius, paint);
                left += selectedWidth + circleSpacing;
            } else {
                // Unselected dots are always half-transparent white, whatever circleColor is set
                // to.
                paint.setColor(Color.parseColor("#80FFFFFF"));
                canvas.drawCircle(left + radius, cy, radius, paint);
                left += radius * 2 + circleSpacing;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Jumps the highlight to the new page; scroll offsets are not animated, because
        // onPageScrolled does nothing.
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
        // If the count shrank below the current index, the highlight resets to the first dot
        // instead of none being drawn.
        if (current >= circleCount) {
            current = 0;
        }
        invalidate();
    }
}
