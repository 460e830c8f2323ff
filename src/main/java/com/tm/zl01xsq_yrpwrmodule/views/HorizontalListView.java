/*
 * Rebuilds every adapter item into a single row on each layout pass, with no scrolling and no view
 * recycling. A data change only requests a new layout. The rebuilt children carry their own click
 * handlers, which route through the AdapterView item click listener.
 */
package com.tm.zl01xsq_yrpwrmodule.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list: the adapter's items laid out left to right at their own width, with a gap
 * between them; tapping an item reports it to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int dividerWidth;
    /**
     * It is registered on the current adapter, so notifyDataSetChanged rebuilds the row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter from triggering layouts of this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Passing null throws here, because the observer is registered on the adapter.
        adapter.registerDataSetObserver(observer);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // All children are discarded each pass and recreated from getView with a null convertView.
        removeAllViewsInLayout();
        int x = 0;
        int height = bottom - top;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams();
            addViewInLayout(child, -1, params, true);
            // The width is unconstrained, so each item takes its natural width, while the height
            // is forced to this view's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            child.setOnClickListener(v -> performItemClick(v, position, adapter.getItemId(position)));
            // Example: items 40 and 60 wide with a divider of 8 sit at x 0 and 48.
            x += child.getMeasuredWidth() + dividerWidth;
        }
        invalidate();
    }
}
