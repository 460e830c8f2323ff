/*
 * RecyclerView that tells its nested-scroll parent that every pixel it scrolled, or failed to
 * scroll, was consumed, and reports zero unconsumed distance. Example: 30 px consumed and 12 px
 * left over reach the parent as 42 consumed and 0 unconsumed.
 */
package com.ixnevex.tvlive2.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //未消费的滚动距离也按已消费的传给父布局
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return super.dispatchNestedScroll(dxConsumed + dxUnconsumed, dyConsumed + dyUnconsumed, 0, 0, offsetInWindow);
    }

    /**
     * Same folding for the overload that carries the nested scroll type, touch or fling.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return super.dispatchNestedScroll(dxConsumed + dxUnconsumed, dyConsumed + dyUnconsumed, 0, 0, offsetInWindow, type);
    }
}
