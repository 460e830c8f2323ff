package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits, so the
 * size must fit in the remaining 30.
 */
public class NoScollRecyclerView extends RecyclerView {
    public NoScollRecyclerView(Context context) {
        super(context);
    }

    public NoScollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // measure with an unbounded height so all items are laid out and the list itself does not scroll
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
