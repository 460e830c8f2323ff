/* Stand-in for the pager-layoutmanager library (not served): snaps a PagerGridLayoutManager to whole pages, a fling moving one page. */
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class PagerGridSnapHelper extends SnapHelper {
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        return new int[]{lm.pageStart(lm.getPosition(targetView)) - lm.getOffset(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int pageWidth = lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight();
        if (pageWidth <= 0 || lm.getItemCount() == 0) {
            return null;
        }
        int page = Math.round((float) lm.getOffset() / pageWidth);
        return lm.findViewByPosition(Math.min(page * lm.getPageSize(), lm.getItemCount() - 1));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int pageWidth = lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight();
        if (pageWidth <= 0 || lm.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int page = lm.getOffset() / pageWidth + (velocityX > 0 ? 1 : 0);
        return Math.min(page * lm.getPageSize(), lm.getItemCount() - 1);
    }
}
