/*
 * Adds fixed gaps around the items of a RecyclerView laid out by a LinearLayoutManager. The gap
 * size goes through UITools.dip2px once at construction. getItemOffsets reads the adapter's item
 * count on each call and places one gap between neighbours plus one at each end of the list.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    /**
     * This must be one of the two constants above; setOrientation enforces that.
     */
    private int mOrientation;
    /**
     * The default 20 is replaced in both constructors by the converted dividerHeight.
     */
    private int mDividerHeight = 20;
    /**
     * A value given to the four-argument constructor is overwritten by getItemOffsets with the
     * adapter's current count.
     */
    private int itemLength = 0;

    public LinearSpaceItemDecoration(Context context, int orientation, int dividerHeight) {
        mOrientation = orientation;
        mDividerHeight = UITools.dip2px(context, dividerHeight);
        // Each constructor assigns mOrientation before this check, and the check throws
        // IllegalArgumentException for any other value, so construction fails.
        setOrientation(orientation);
    }

    public LinearSpaceItemDecoration(Context context, int orientation, int dividerHeight, int itemLength) {
        mOrientation = orientation;
        mDividerHeight = UITools.dip2px(context, dividerHeight);
        this.itemLength = itemLength;
        setOrientation(orientation);
    }

    private void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The adapter must be set. The count is re-read on every call, so the trailing gap goes to
        // whatever the last position is when offsets are computed.
        itemLength = parent.getAdapter().getItemCount();

        if (mOrientation == VERTICAL_LIST) {
            if (parent.getChildAdapterPosition(view) == 0) {
                // In a vertical list each item gets a top gap, and only the last item also gets
                // a bottom gap, so the edges stay even.
                outRect.set(mDividerHeight, mDividerHeight, mDividerHeight, 0);
            } else if (parent.getChildAdapterPosition(view) == itemLength-1) {
                // Example: with 3 items and a gap of 20 px, positions 0 and 1 get (20, 20, 20, 0)
                // and position 2 gets (20, 20, 20, 20).
                outRect.set(mDividerHeight, mDividerHeight, mDividerHeight, mDividerHeight);
            }else {
                outRect.set(mDividerHeight, mDividerHeight, mDividerHeight, 0);
            }

        } else {
            // In a horizontal list each item gets a left gap and only the last also gets a right
            // gap. Example: with 3 items and 20 px, positions 0 and 1 get (20, 0, 0, 0) and
            // position 2 gets (20, 0, 20, 0).
            if (parent.getChildAdapterPosition(view) == itemLength-1) {
                outRect.set(mDividerHeight, 0, mDividerHeight, 0);
            }else {
                outRect.set(mDividerHeight, 0, 0, 0);
            }
        }
    }

}
