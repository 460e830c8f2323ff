/*
 * Stores the position and item last bound to a row, and wires row-level and child-view click and
 * long-click listeners to it. Each listener reads the current adapter position when the event
 * happens and passes mData, the field set by bind, so it reports the item the holder was last
 * bound to. Events on a holder with no adapter position are dropped.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHelperHolder<T> extends RecyclerView.ViewHolder {
    /**
     * The position at bind time, which can go stale after inserts or removals; the listeners use
     * getAdapterPosition instead.
     */
    protected int mPosition;
    protected T mData;

    public BaseHelperHolder(View itemView) {
        super(itemView);
    }

    void setOnItemClickListener(final OnItemClickListener<T> onItemClickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // NO_POSITION means the holder was removed or its position is unknown until the
                // next layout, so the click is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.onItemClick(position, mData, v);
            }
        });
    }

    void setOnItemLongClickListener(final OnItemLongClickListener<T> onItemLongClickListener) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // Returning false leaves the long click unconsumed, so the view's normal
                    // long-press handling still runs.
                    return false;
                }
                return onItemLongClickListener.onItemLongClick(position, mData, v);
            }
        });
    }

    void setOnItemChildClickListener(final OnItemChildClickListener<T> itemChildClickListener, int... viewIds) {
        for (int id : viewIds) {
            View view = this.itemView.findViewById(id);
            // Ids not found in this layout are skipped without error.
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemChildClickListener.onItemChildClickListener(position, mData, v);
                }
            });
        }
    }

    void setOnItemChildLongClickListener(final OnItemChildLongClickListener<T> itemChildLongClickListener, int... viewIds) {
        for (int id : viewIds) {
            View view = this.itemView.findViewById(id);
            if (view == null) {
                continue;
            }
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    return itemChildLongClickListener.onItemChildLongClickListener(position, mData, v);
                }
            });
        }
    }

    protected void bind(int position, T data) {
        this.mPosition = position;
        // Called before convert on each bind, so convert and later clicks see this item.
        this.mData = data;
    }

}
