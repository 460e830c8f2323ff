/*
 * Base holder that keeps the section's parent position and a click listener for subclasses and
 * adapters to set. The default convert makes the whole item view report the bound item and the
 * parent position when tapped. Subclasses either call super.convert to keep that behaviour or
 * replace it with their own handling.
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavovik.tm_own_find.Listener.OnDiscoverAdvancedItemClickListener;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Stays 0 unless an adapter calls setParentPosition.
     */
    private int parentPosition = 0;
    private OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The item is captured at bind time. The listener and parentPosition are read only at click
     * time, so setting them after convert still takes effect. With no listener, a tap does
     * nothing.
     */
    public void convert(final View itemView, final int position, final T item) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDiscoverAdvancedItemClickListener != null) {
                    onDiscoverAdvancedItemClickListener.onItemClick(item, parentPosition);
                }
            }
        });
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public OnDiscoverAdvancedItemClickListener getOnDiscoverAdvancedItemClickListener() {
        return onDiscoverAdvancedItemClickListener;
    }

    public void setOnDiscoverAdvancedItemClickListener(OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener) {
        this.onDiscoverAdvancedItemClickListener = onDiscoverAdvancedItemClickListener;
    }
}
