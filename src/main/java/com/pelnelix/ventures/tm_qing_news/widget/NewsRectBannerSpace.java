/*
 * Pads the cards of a MultiTypeAdapter list so that each Information item with grouping data gets
 * margins that fit its display style and its column in the group. getItemOffsets finds the item
 * behind a child view and passes it to setOutRect. setOutRect reads the group's column count (row)
 * and the item's index in the group (posInGroup). posInGroup % row gives the column: first and
 * last columns take the wide outer margin, and inner columns take the narrow gap.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationExtend;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class NewsRectBannerSpace extends RecyclerView.ItemDecoration {

    /**
     * Narrow gap between neighbouring columns, in pixels; the three-image branch assigns new
     * values to it before use.
     */
    private int space;
    private int topBottom;
    /**
     * Outer margin on the left edge of the first column and the right edge of the last column.
     */
    private int startEnd;
    private Context mContext;

    public NewsRectBannerSpace(Context context) {
        mContext = context;
        space = CommonUtils.dip2px(context, 4);
        topBottom = CommonUtils.dip2px(context, 10);
        startEnd = CommonUtils.dip2px(context, 10);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Other adapters give no Items list to look the item up in, so the view keeps zero
        // offsets.
        if (!(adapter instanceof MultiTypeAdapter)) {
            return;
        }
        Items items = (Items) ((MultiTypeAdapter) adapter).getItems();
        int pos = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition returns a negative value for a view with no adapter position,
        // such as one being removed, so the range check skips it.
        if (pos >= 0 && pos < items.size()) {
            Object o = items.get(pos);
            if (o instanceof Information) {
                Information information = (Information) o;
                setOutRect(outRect, information);
            }
        }
    }

    private void setOutRect(Rect outRect, Information information) {
        // Items without grouping data keep zero offsets, since RecyclerView clears outRect before
        // asking the decoration.
        if (information.informationExtend == null) {
            return;
        }
        InformationExtend informationExtend = information.informationExtend;
        int row = informationExtend.row;
        // Only the first row of a group gets a top gap (e.g. posInGroup 0 to 2 when row is 3);
        // every item gets the bottom gap.
        if (informationExtend.posInGroup < row) {
            outRect.top = topBottom;
        }
        outRect.bottom = topBottom;
        //三图样式
        if ("three_image".equals(information.style)) {
            // Three-image groups use a 5dp gap and an 11dp outer margin.
            space = CommonUtils.dip2px(mContext, 5);
            startEnd = CommonUtils.dip2px(mContext, 11);
            // A single column gets the outer margin on both sides.
            if (row == 1) {
                outRect.right = startEnd;
                outRect.left =  startEnd;
            } else {
                if (informationExtend.posInGroup % row == 0) {
                    outRect.right = space;
                    outRect.left = startEnd;
                } else if (informationExtend.posInGroup % row == (row - 1)) {
                    outRect.right = startEnd;
                    outRect.left = space;
                } else {
                    // Middle columns of three-image groups use a wider 7dp gap on both sides.
                    space = CommonUtils.dip2px(mContext, 7);
                    outRect.right = space;
                    outRect.left = space;
                }
            }
        } else if ("live_horizontally".equals(information.style) || "live_vertical".equals(information.style)) {
            //左右滑动直播样式
            if (informationExtend.posInGroup % row == 0) {
                // Live styles: the first column gets space on the right and 12dp on the left, and
                // middle columns get no horizontal offset; with row 1 every item lands in this
                // branch.
                outRect.right = space;
                outRect.left = CommonUtils.dip2px(mContext, 12);
            } else if (informationExtend.posInGroup % row == (row - 1)) {
                outRect.right = CommonUtils.dip2px(mContext, 12);
                outRect.left = space;
            }
        } else if ("jx_banner".equals(information.style)) {
            // A one-column banner sits flush on the left, top and bottom.
            if (row == 1) {
                outRect.left = 0;
                outRect.top = 0;
                outRect.bottom = 0;
            } else if (row == 2) {
                // Two columns, using the constructor values 10dp and 4dp: the left item gets 6dp
                // on its left. The right item gets 8dp on its left and 10dp on its right.
                if (informationExtend.posInGroup % row == 0) {
                    outRect.left = startEnd - space;
                } else {
                    outRect.right = startEnd;
                    outRect.left = startEnd - space / 2;
                }
            } else {
                if (informationExtend.posInGroup % row == 0) {
                    outRect.left = startEnd;
                } else if (informationExtend.posInGroup % row == 1) {
                    // Three or more columns: the second and later columns get startEnd − 1.5 ×
                    // space on the left, truncated to an int; the constructor values give 10 − 6 =
                    // 4dp.
                    outRect.left = (int) (startEnd - space * 1.5);
                } else {
                    outRect.right = startEnd;
                    outRect.left = (int) (startEnd - space * 1.5);
                }
            }
        } else {
            if (row == 1) {
                // The news_service16 style in a single column takes no offsets at all, which also
                // clears the top and bottom gaps set above.
                if ("news_service16".equals(information.style)) {
                    outRect.right = 0;
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                } else {
                    outRect.right = startEnd;
                    outRect.left = startEnd;
                }
            } else {
                if (informationExtend.posInGroup % row == 0) {
                    outRect.right = space;
                    outRect.left = startEnd;
                } else if (informationExtend.posInGroup % row == (row - 1)) {
                    outRect.right = startEnd;
                    outRect.left = space;
                } else {
                    outRect.right = space;
                    outRect.left = space;
                }
            }
        }
    }
}
