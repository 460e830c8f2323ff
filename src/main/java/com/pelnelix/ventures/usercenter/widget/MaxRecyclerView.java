/*
 * RecyclerView that measures tall enough to show all its rows instead of scrolling inside a
 * bounded height.
 */
package com.pelnelix.ventures.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在列表里的 RecyclerView：高度展开到全部条目
 */
public class MaxRecyclerView extends RecyclerView {

    public MaxRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the size in its low 30 bits, so the bound is a large value, 536870911,
        // that fits there. The given height spec is ignored.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
