/*
 * Adds horizontal spacing around RecyclerView items, with a wider gap at the two ends of a
 * horizontal list. The divider and the optional edge space are each passed through UIUtils.dip2px
 * once, when set. getItemOffsets reads them on every layout pass and never sets top or bottom
 * offsets.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.common.UIUtils;

public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private int mOrientation;
    private int mDividerHeight = 20;
    private int itemLength = 0;
    private Context mContext;
    private int leftSpace;

    public LinearSpaceItemDecoration(Context context, int orientation, int mDividerHeight) {
        mContext = context;
        mOrientation = orientation;
        this.mDividerHeight = UIUtils.dip2px(context, mDividerHeight);
        setOrientation(orientation);
    }

    /**
     * When positive, this edge space replaces the doubled divider at the first and last items of a
     * horizontal list.
     */
    public void setLeftSpace(int leftSpace) {
        this.leftSpace = UIUtils.dip2px(mContext, leftSpace);
    }

    private void setOrientation(int orientation) {
        // Only the two constants are accepted. The constructor has already stored the value, but
        // the exception aborts construction.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        } else {
            mOrientation = orientation;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The count is read fresh on each call, so the last-item check follows changes to the
        // adapter.
        itemLength = parent.getAdapter().getItemCount();
        // Vertical lists give every item, the last one included, the divider as its left and right
        // inset.
        if (mOrientation == VERTICAL_LIST) {
            if (parent.getChildAdapterPosition(view) == (itemLength - 1)) {
                outRect.set(mDividerHeight, 0, mDividerHeight, 0);
            } else {
                outRect.set(mDividerHeight, 0, mDividerHeight, 0);
            }
        } else {
            // Example with a 10 px divider, no edge space and three items: the first gets left 20,
            // the middle gets left 10, and the last gets left 10 and right 20. A single item
            // matches only this first-position branch, so it gets no right offset.
            if (parent.getChildAdapterPosition(view) == 0) {
                if (leftSpace > 0) {
                    outRect.set(leftSpace, 0, 0, 0);
                } else {
                    outRect.set(mDividerHeight * 2, 0, 0, 0);
                }
            } else if (parent.getChildAdapterPosition(view) == (itemLength - 1)) {
                if (leftSpace > 0) {
                    outRect.set(mDividerHeight, 0, leftSpace, 0);
                } else {
                    outRect.set(mDividerHeight, 0, mDividerHeight * 2, 0);
                }
            } else {
                outRect.set(mDividerHeight, 0, 0, 0);
            }
        }
    }
}
