/*
 * Drives drag reordering of a RecyclerView through ItemTouchHelper. Grid layouts may drag in four
 * directions, other layouts only vertically, and swiping is off. A move is refused across view
 * types or when either position is below the fixed index; otherwise an adapter implementing
 * IOnItemMoveListener reorders its data. Holders implementing IOnDragVHListener are told when a
 * drag starts and when their view is cleared.
 */
package com.pelnelix.ventures.tm_qing_news.common.chanel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
    /**
     * First movable position: the constructor argument plus one, so an argument of 2 keeps
     * positions 0 to 2 in place.
     */
    private int mFixIndex;

    public ItemDragHelperCallback(int i) {
        mFixIndex = i + 1;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlag = 0;
        // Grid layouts place neighbours sideways as well, so horizontal drags are allowed there; a
        // linear list only needs up and down.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are zero, matching the disabled swipe.
        return makeMovementFlags(dragFlag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag, so dragging begins only when the owning code calls
        // startDrag on the ItemTouchHelper.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder fromHolder, @NonNull RecyclerView.ViewHolder targetHolder) {
        //不同的数据类型不可移动
        if (fromHolder.getItemViewType() != targetHolder.getItemViewType()) {
            return false;
        }
        // Stops the dragged item from entering or leaving the fixed head of the list, on either
        // side of the move.
        if (fromHolder.getAdapterPosition() < mFixIndex || targetHolder.getAdapterPosition() < mFixIndex) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof IOnItemMoveListener) {
            IOnItemMoveListener adapter = (IOnItemMoveListener) recyclerView.getAdapter();
            // The adapter is expected to move its own data and notify the view; returning true
            // tells ItemTouchHelper the swap happened.
            adapter.onItemMove(fromHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // A finished drag reports the idle state with a null holder, so only active states trigger
        // the highlight; the finish callback comes from clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof IOnDragVHListener) {
                IOnDragVHListener vhListener = (IOnDragVHListener) viewHolder;
                vhListener.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Runs once the interaction and its animation are over, letting the holder undo the effect
        // started in onSelectedChanged.
        if (viewHolder instanceof IOnDragVHListener) {
            IOnDragVHListener vhListener = (IOnDragVHListener) viewHolder;
            vhListener.onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
