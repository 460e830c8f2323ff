/*
 * Adds empty space around RecyclerView items in a linear list of either orientation and draws
 * nothing. The constructor passes the gap size through UITools.dip2px and records the item count.
 * getItemOffsets uses that count to give the last item an extra trailing gap, so the list starts
 * and ends with the same space that separates its items.
 */
package com.ixnevex.tvlive2.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.tvlive2.utils.UITools;

public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private int mOrientation;
    /*
     * 默认分割线高度
     * */
    private int mDividerHeight = 20;
    /**
     * Item count given at construction. It is compared with each adapter position to find the last
     * item and is never read from the adapter.
     */
    private int itemLength = 0;

    public LinearSpaceItemDecoration(Context context, int orientation, int dividerHeight, int itemCount) {
        mOrientation = orientation;
        this.mDividerHeight = UITools.dip2px(context, dividerHeight);
        this.itemLength = itemCount;
        setOrientation(orientation);
    }

    /**
     * Accepts only HORIZONTAL_LIST or VERTICAL_LIST and throws IllegalArgumentException for any
     * other value, so the constructor fails at once on a bad orientation.
     */
    private void setOrientation(int mOrientation) {
        if (mOrientation != HORIZONTAL_LIST && mOrientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.mOrientation = mOrientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Vertical lists put the gap on both sides of and above every item, and below only the last
        // item, so the edges stay even.
        if (mOrientation == VERTICAL_LIST) {
            //竖向布局
            if (parent.getChildAdapterPosition(view) == 0) {
                // Example with gap d and three items: positions 0 and 1 get (d, d, d, 0) and
                // position 2 gets (d, d, d, d), so adjacent items are d apart and the list ends
                // with d below.
                outRect.set(mDividerHeight, mDividerHeight, mDividerHeight, 0);
            } else if (parent.getChildAdapterPosition(view) == (itemLength - 1)) {
                outRect.set(mDividerHeight, mDividerHeight, mDividerHeight, mDividerHeight);
            } else {
                outRect.set(mDividerHeight, mDividerHeight, mDividerHeight, 0);
            }
        } else {
            //横向布局
            if (parent.getChildAdapterPosition(view) == (itemLength - 1)) {
                // In a horizontal list each item gets only a left gap, and the last also gets a
                // right gap. With three items, positions 0 and 1 get (d, 0, 0, 0) and position 2
                // gets (d, 0, d, 0).
                outRect.set(mDividerHeight, 0, mDividerHeight, 0);
            } else {
                outRect.set(mDividerHeight, 0, 0, 0);
            }
        }
    }
}
