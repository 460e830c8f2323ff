/*
 * Tab title that keeps its parent class's colour transition and switches its typeface to bold when
 * selected and back to normal when deselected.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * The Qinghai tab title: bold while selected.
 */
public class QinghaiPagerTitleView extends ColorTransitionPagerTitleView {

    public QinghaiPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Typeface.create keeps the current family and changes only the style, so the font itself
        // stays the same.
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
    }
}
