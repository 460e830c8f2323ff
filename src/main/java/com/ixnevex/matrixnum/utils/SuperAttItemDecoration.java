/*
 * Adds 2-pixel gaps in a three-column grid: a right gap after the first two columns and a bottom
 * gap under the first row.
 */
package com.ixnevex.matrixnum.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SuperAttItemDecoration extends RecyclerView.ItemDecoration {


    public SuperAttItemDecoration() {
        super();
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //右边和底部画白条
        //最左边(%3==0)只需要右边阴影,最上边(<=2)只需要下边阴影
        if (parent.getChildAdapterPosition(view) % 3 == 0 || parent.getChildAdapterPosition(view) % 3 == 1) {
            outRect.right = 2;
        }

        if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1 || parent.getChildAdapterPosition(view) == 2) {
            outRect.bottom = 2;
        }


    }
}
