/* Stand-in for the ViewPagerIndicator library (not served): a row of rounded sliders, the current page's in the checked colour. */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = 0x88FFFFFF;
    private int mCheckedColor = 0xFFFFFFFF;
    private float mNormalWidth;
    private float mCheckedWidth;
    private float mGap;
    private float mSliderHeight;
    private float mRadius;
    private int mPageSize;
    private int mCurrent;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mNormalWidth = mCheckedWidth = mGap = mSliderHeight = mRadius = 4 * density;
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
    }

    public void setSliderWidth(float normalWidth, float checkedWidth) {
        mNormalWidth = normalWidth;
        mCheckedWidth = checkedWidth;
    }

    public void setSliderGap(float gap) {
        mGap = gap;
    }

    public void setSliderHeight(float height) {
        mSliderHeight = height;
    }

    public void setSliderRadius(float radius) {
        mRadius = radius;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
        invalidate();
    }

    public void onPageSelected(int position) {
        mCurrent = position;
        invalidate();
    }

    /**
     * Draws every slider as a rounded rectangle and jumps straight to the selected page, whereas
     * the library also offers circle and dash styles and can slide between pages as they scroll.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float total = mCheckedWidth + (mPageSize - 1) * (mNormalWidth + mGap);
        float x = (getWidth() - total) / 2f;
        float top = (getHeight() - mSliderHeight) / 2f;
        for (int i = 0; i < mPageSize; i++) {
            float width = i == mCurrent ? mCheckedWidth : mNormalWidth;
            mPaint.setColor(i == mCurrent ? mCheckedColor : mNormalColor);
            canvas.drawRoundRect(x, top, x + width, top + mSliderHeight, mRadius, mRadius, mPaint);
            x += width + mGap;
        }
    }
}
