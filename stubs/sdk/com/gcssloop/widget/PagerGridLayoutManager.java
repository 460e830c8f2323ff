/* Stand-in for the pager-layoutmanager library (not served): lays items out in pages of rows x columns, pages side by side, scrolled horizontally; tells the page count and the settled page. */
package com.gcssloop.widget;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private int mOffset;
    private int mPageCount = -1;
    private int mPageIndex = -1;
    private PageListener mPageListener;

    /**
     * The orientation argument is ignored and pages always scroll horizontally; the library also
     * has a VERTICAL mode with pages stacked top to bottom.
     */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        mRows = rows;
        mColumns = columns;
    }

    public void setPageListener(PageListener pageListener) {
        mPageListener = pageListener;
    }

    int getPageSize() {
        return mRows * mColumns;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int pageStart(int position) {
        return position / getPageSize() * pageWidth();
    }

    int getOffset() {
        return mOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            boolean attached = getChildCount() > 0;
            View first = attached ? getChildAt(0) : recycler.getViewForPosition(0);
            int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;
            first.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = first.getMeasuredHeight() * mRows + getPaddingTop() + getPaddingBottom();
            if (!attached) {
                recycler.recycleView(first);
            }
        } else if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
            height = getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            updatePages();
            return;
        }
        fill(recycler);
        updatePages();
    }

    private void fill(RecyclerView.Recycler recycler) {
        int pageWidth = pageWidth();
        int pageCount = (getItemCount() + getPageSize() - 1) / getPageSize();
        mOffset = Math.max(0, Math.min(mOffset, (pageCount - 1) * pageWidth));
        detachAndScrapAttachedViews(recycler);
        int itemWidth = pageWidth / mColumns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
        for (int i = 0; i < getItemCount(); i++) {
            int pageLeft = pageStart(i) - mOffset;
            if (pageLeft >= pageWidth || pageLeft + pageWidth <= 0) {
                continue;
            }
            int inPage = i % getPageSize();
            int left = getPaddingLeft() + pageLeft + inPage % mColumns * itemWidth;
            int top = getPaddingTop() + inPage / mColumns * itemHeight;
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    private void updatePages() {
        int pageCount = (getItemCount() + getPageSize() - 1) / getPageSize();
        if (pageCount != mPageCount) {
            mPageCount = pageCount;
            if (mPageListener != null) {
                mPageListener.onPageSizeChanged(pageCount);
            }
        }
        int page = pageWidth() > 0 ? Math.round((float) mOffset / pageWidth()) : 0;
        if (page != mPageIndex && mPageCount > 0) {
            mPageIndex = page;
            if (mPageListener != null) {
                mPageListener.onPageSelect(page);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int old = mOffset;
        mOffset += dx;
        fill(recycler);
        return mOffset - old;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            updatePages();
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Integer.signum(pageStart(targetPosition) - mOffset), 0);
    }

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
