/*
 * An item decoration that splits a 10dp gap between alternating items: even layout positions get
 * 5dp on the right and odd ones 5dp on the left.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

public class PhotosAboutSpace  extends RecyclerView.ItemDecoration {

    private int space;

    public PhotosAboutSpace(Context context) {
        space = CommonUtils.dip2px(context, 5);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.right = space;
        } else {
            outRect.left = space;
        }
    }
}
