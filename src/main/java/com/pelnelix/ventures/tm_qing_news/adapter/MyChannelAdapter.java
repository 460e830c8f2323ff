/*
 * Lists channel categories by their plate name and reports taps on each entry to a listener,
 * together with the bound category and its position. One flag, flipped by trigger, shows or hides
 * the imv_x view on every item at once, with a full rebind each time. setData copies the given
 * categories into the adapter's own list.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.ArrayList;
import java.util.List;

public class MyChannelAdapter extends RecyclerView.Adapter<MyChannelAdapter.ViewHolder> {

    private List<PCategory.Category> datas = new ArrayList<>();
    private OnItemClickListener<PCategory.Category> listener;
    private boolean isOperation;

    /**
     * Replaces the whole list: null or empty input leaves the adapter empty, and the full notify
     * rebinds every visible item.
     */
    public void setData(List<PCategory.Category> categories) {
        datas.clear();
        if (categories != null && !categories.isEmpty()) {
            datas.addAll(categories);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is handed to each holder when it is created, so it must be set before the list
     * first creates holders; later calls do not reach holders that already exist.
     */
    public void setOnItemClickListener(OnItemClickListener<PCategory.Category> l) {
        this.listener = l;
    }

    public void trigger() {
        isOperation = !isOperation;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it reach the screen only
     * after the caller notifies the adapter.
     */
    public List<PCategory.Category> getData() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.tm_qing_news_channel_my_item, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PCategory.Category c = datas.get(position);
        holder.item = c;
        // The position is stored at bind time, so a click reports where the item was when it was
        // last bound.
        holder.mPosition = holder.getAdapterPosition();
        holder.content.setText(c.plateName);
        if (isOperation) {
            holder.xView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the item's layout does not
            // shift as the flag toggles.
            holder.xView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private PCategory.Category item;
        private int mPosition;
        private TextView content;
        private View xView;

        ViewHolder(View itemView, OnItemClickListener<PCategory.Category> l) {
            super(itemView);
            content = itemView.findViewById(R.id.tv);
            xView = itemView.findViewById(R.id.imv_x);
            itemView.setOnClickListener(v -> {
                if (l != null) {
                    l.onItemClick(itemView, item, mPosition);
                }
            });
        }
    }
}
