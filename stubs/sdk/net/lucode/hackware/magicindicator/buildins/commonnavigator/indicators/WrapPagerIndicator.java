/* Stand-in for the MagicIndicator library (not served): a filled rounded box around the current title's content. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Fills a rounded box around the current title's content, padded 10dp sideways and 6dp up and
 * down, and slides its sides linearly; the library also offers interpolators and padding setters,
 * which this stub lacks.
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final int mVerticalPadding;
    private final int mHorizontalPadding;
    private float mRoundRadius = -1;
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public WrapPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mVerticalPadding = (int) (6 * density);
        mHorizontalPadding = (int) (10 * density);
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        PositionData c = mPositionDataList.get(Math.min(position, mPositionDataList.size() - 1));
        PositionData n = mPositionDataList.get(Math.min(position + 1, mPositionDataList.size() - 1));
        mRect.left = c.mContentLeft - mHorizontalPadding + (n.mContentLeft - c.mContentLeft) * positionOffset;
        mRect.right = c.mContentRight + mHorizontalPadding + (n.mContentRight - c.mContentRight) * positionOffset;
        mRect.top = c.mContentTop - mVerticalPadding;
        mRect.bottom = c.mContentBottom + mVerticalPadding;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = mRoundRadius < 0 ? mRect.height() / 2 : mRoundRadius;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
