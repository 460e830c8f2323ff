/*
 * Pager tab title that keeps the parent's colour transition and also switches text size and
 * weight. The entered tab becomes bold at selectTextSize dp, and a tab being left becomes normal
 * at normalTextSize dp.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ChangeSizeTitleView extends ColorTransitionPagerTitleView {
    /**
     * Sizes are in dp, applied with COMPLEX_UNIT_DIP. Changes made through the setters show on the
     * next enter or leave.
     */
    private int selectTextSize = 18;
    private int normalTextSize = 15;

    public ChangeSizeTitleView(Context context) {
        super(context);
    }


    public void setSelectTextSize(int selectTextSize) {
        this.selectTextSize = selectTextSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The size jumps at once instead of following leavePercent. Typeface.create keeps the
        // current family and changes only the style.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
        setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
    }


    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectTextSize);
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }
}
