/*
 * In onDraw, before the items themselves are drawn, paints under each visible child a filled strip
 * of the given width inside its right edge and another inside its bottom edge, so neighbouring
 * cells show thin lines.
 */
package com.tm.zl01xsq_yrpwrmodule.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines: a line of the given width and colour along the right and bottom edge of every cell.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private final int width;
    private final Paint paint = new Paint();

    public LineItemDecoration(int width, int color) {
        this.width = width;
        paint.setColor(color);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strips lie inside the child's bounds and no offsets are reserved, so an opaque
            // child background drawn on top covers them.
            c.drawRect(child.getRight() - width, child.getTop(), child.getRight(), child.getBottom(), paint);
            c.drawRect(child.getLeft(), child.getBottom() - width, child.getRight(), child.getBottom(), paint);
        }
    }
}
