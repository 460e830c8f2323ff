/*
 * Lets the user reorder channels in a MyChannelAdapter list by long-press drag, with swiping
 * turned off. Drag directions depend on the layout manager. onMove reorders the list from getData
 * in place, and clearView refreshes every row once the drag ends. Dragging stays off until
 * setEnable(true).
 */
package com.pelnelix.ventures.tm_qing_news.common;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.adapter.MyChannelAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.Collections;
import java.util.List;

/**
 * ItemTouchHelper回调类
 */
public class ChannelTouchCallback extends ItemTouchHelper.Callback {

    private MyChannelAdapter myChannelAdapter;
    /**
     * Starts false, so isLongPressDragEnabled reports no drag until setEnable(true) is called.
     */
    private boolean enable;

    public ChannelTouchCallback(MyChannelAdapter adapter) {
        myChannelAdapter = adapter;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Grids allow dragging in all four directions; any other layout manager allows only up
            // and down.
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP
                    | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        // Swipe flags are 0, so swipes never start and onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //when dragging two items,we notify the changes of adapter
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        List<PCategory.Category> data = myChannelAdapter.getData();
        // Adjacent swaps shift the items between the two positions instead of exchanging the two
        // ends. Moving from 1 to 3 runs swap(1,2) then swap(2,3): the dragged item lands at 3, and
        // the old items at 2 and 3 each move up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }

        myChannelAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rebinds every row after the drop, since notifyItemMoved only moved views and did not
        // rebind them.
        myChannelAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return enable;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
