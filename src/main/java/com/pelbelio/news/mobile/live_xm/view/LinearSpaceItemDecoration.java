/*
 * Adds spacing around items of a RecyclerView that lays them out in one horizontal or vertical
 * line, with wider margins at both ends of a horizontal list. The dp spacing is converted to
 * pixels once, and each getItemOffsets call reads the adapter's item count to find the first and
 * last positions.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.util.CommonUtils;

/**
 * RecycleView中单个条目设置为横向或者纵向时，item项需要根据不同处理首尾
 */
public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL; //0
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL; //1
    private int mDividerHeight = 20;
    private int itemLength = 0;
    private int mOrientation;

    public LinearSpaceItemDecoration(Context context, int orientation, int spaceDp) {
        mOrientation = orientation;
        mDividerHeight = CommonUtils.dip2px(context, spaceDp);
        setOrientation(orientation);
    }

    /**
     * Accepts only the two LinearLayoutManager orientation values and throws
     * IllegalArgumentException for any other.
     */
    private void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        itemLength = parent.getAdapter().getItemCount();
        // Every vertical item gets mDividerHeight on the left and right and no gap above or below.
        if (mOrientation == VERTICAL_LIST) {
            if (parent.getChildAdapterPosition(view) == itemLength - 1) {
                outRect.set(mDividerHeight, 0, mDividerHeight, 0);
            } else {
                outRect.set(mDividerHeight, 0, mDividerHeight, 0);
            }
        } else {
            // With mDividerHeight 10 px and 4 items, item 0 gets left 50, items 1 and 2 get left
            // 10, and item 3 gets left 10 and right 50. A single item gets only left 50 because
            // position 0 is tested first.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(mDividerHeight * 5, 0, 0, 0);
            } else if (parent.getChildAdapterPosition(view) == itemLength - 1) {
                outRect.set(mDividerHeight, 0, mDividerHeight * 5, 0);
            } else {
                outRect.set(mDividerHeight, 0, 0, 0);
            }
        }
    }
}
