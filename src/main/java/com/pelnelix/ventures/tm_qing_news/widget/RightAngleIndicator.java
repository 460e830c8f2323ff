/*
 * Pager indicator that draws an L-shaped mark: a horizontal and a vertical bar meeting at the
 * bottom right of the current title's text. The navigator supplies each title's position through
 * onPositionDataProvide. onPageScrolled slides the corner's x between the current and next titles
 * by the scroll offset and requests a redraw. onDraw paints the two bars, and draws nothing until
 * positions exist.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The Qinghai tab mark: a right angle at the bottom right of the current title's text.
 */
public class RightAngleIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineWidth;
    private final int armLength;
    private List<PositionData> positions;
    private float right;
    private float bottom;

    public RightAngleIndicator(Context context) {
        super(context);
        // A bar thickness of 2 dp and an arm length of 6 dp, converted to pixels once.
        lineWidth = CommonUtils.dip2px(context, 2);
        armLength = CommonUtils.dip2px(context, 6);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColors(int color) {
        paint.setColor(color);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both indexes are clamped to the last title, so on the final page the current and next
        // titles are the same and the mark stays put.
        PositionData current = positions.get(Math.min(position, positions.size() - 1));
        PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
        // A straight blend of the two right edges: edges at 100 and 200 with an offset of 0.25
        // give 125.
        right = current.mContentRight + (next.mContentRight - current.mContentRight) * positionOffset;
        // The bottom follows only the current title and sits one line width below its text.
        bottom = current.mContentBottom + lineWidth;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Horizontal arm: runs from armLength left of the corner to lineWidth right of it,
        // lineWidth tall, ending at bottom.
        canvas.drawRect(right - armLength, bottom - lineWidth, right + lineWidth, bottom, paint);
        // Vertical arm: lineWidth wide at x = right, rising armLength above bottom. The two arms
        // overlap in the corner square.
        canvas.drawRect(right, bottom - armLength, right + lineWidth, bottom, paint);
    }
}
