/*
 * Sets side and bottom spacing for grid-like VideoItem entries in a MultiTypeAdapter list, using
 * two columns for the "small" style and three for "video_zj". Each item's column comes from its
 * smallIndex, not its adapter position. Other adapters, item types and styles get no offset.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class NewsRectBannerSpace extends RecyclerView.ItemDecoration {
    private int index = 0;
    private int space;
    private int topBottom;
    private int startEnd;

    public NewsRectBannerSpace(Context context) {
        // Sizes are converted from dp once: space between columns, topBottom below each item, and
        // startEnd at the outer edges.
        space = CommonUtils.dip2px(context, 7.5f);
        topBottom = CommonUtils.dip2px(context, 10f);
        startEnd = CommonUtils.dip2px(context, 15f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount;//一排column数
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof MultiTypeAdapter)) {
            return;
        }
        Items items = (Items) ((MultiTypeAdapter) adapter).getItems();
        int position = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition returns -1 for a view with no adapter position, so this bounds
        // check also skips such views.
        if (position >= 0 && position < items.size()) {
            Object object = items.get(position);
            if (object instanceof VideoItem) {
                VideoItem item = (VideoItem) object;
                if ("small".equals(item.style)) {
                    spanCount = 2;
                    setOutRect(outRect, item, spanCount);
                } else if ("video_zj".equals(item.style)) {
                    spanCount = 3;
                    setOutRect(outRect, item, spanCount);
                }
            }
        }
    }

    private void setOutRect(Rect outRect, VideoItem item, int spanCount) {
        if (spanCount == 1) {
            outRect.right = startEnd;
            outRect.left = startEnd;
        } else {
            // With 2 columns, smallIndex 4 gives 4 % 2 = 0, the first column, so left is startEnd
            // and right is space. smallIndex 5 gives 1, the last column.
            if (item.smallIndex % spanCount == 0) {
                outRect.right = space;
                outRect.left = startEnd;
            } else if (item.smallIndex % spanCount == (spanCount - 1)) {
                if (spanCount == 3) {
                    // The last of three columns uses fixed 5 and 10 pixel values, not sizes
                    // converted from dp.
                    outRect.left = 5;
                    outRect.right = 10;
                } else {
                    outRect.right = startEnd;
                    outRect.left = space;
                }
            } else {
                outRect.right = space;
                outRect.left = space;
            }
        }
        // Bottom is always topBottom, and top keeps its incoming value.
        outRect.bottom = topBottom;
    }
}
