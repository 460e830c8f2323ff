package com.pelbelio.news.mobile.live_xm.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list whose items snap to the centre; the centred item is the selected one.
 */
public class RecyclerCoverFlow extends RecyclerView {
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private int mMaxItemsLength;

    public RecyclerCoverFlow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper keeps one item centred; getSelectedPos asks it which one.
        mSnapHelper.attachToRecyclerView(this);
    }

    /** The number of items the list shows. */
    public void setMaxItemsLength(int length) {
        // Read only by getSelectedPos, as its upper bound.
        mMaxItemsLength = length;
    }

    /** The position of the centred item. */
    public int getSelectedPos() {
        View center = mSnapHelper.findSnapView(getLayoutManager());
        int pos = center == null ? 0 : getChildAdapterPosition(center);
        // Clamped to 0..length-1. With length 5, NO_POSITION (-1) gives 0 and 7 gives 4; length 0
        // always gives 0.
        return Math.min(Math.max(pos, 0), Math.max(mMaxItemsLength - 1, 0));
    }
}
