/*
 * Lists information titles, at most five, and opens the tapped item through NavigateUtils. The
 * adapter owns its list, and addList replaces the contents. Each holder remembers the item it was
 * last bound to, and its click handler reads that item.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class ThemeTxtAdapter extends RecyclerView.Adapter<ThemeTxtAdapter.ThemeChildViewHolder> {

    /**
     * Owned by the adapter; addList copies the caller's items into it instead of keeping the
     * caller's list.
     */
    private List<Information> informationList = new ArrayList<>();

    @NonNull
    @Override
    public ThemeChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.item_theme_txt_child_layout, parent, false);
        return new ThemeChildViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeChildViewHolder holder, int position) {
        Information item = informationList.get(position);
        // Stores the bound item so the click listener set in the constructor opens whatever the
        // recycled holder shows now.
        holder.item = item;
        holder.tvTitle.setText(item.informationTitle);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at five: 8 items give 5 rows, and 3 items give 3.
        return Math.min(informationList.size(), 5);
    }

    /**
     * Replaces all items and rebinds; data must not be null, since ArrayList.addAll throws on
     * null.
     */
    public void addList(List<Information> data) {
        informationList.clear();
        informationList.addAll(data);
        notifyDataSetChanged();
    }

    class ThemeChildViewHolder extends RecyclerView.ViewHolder {

        private Information item;
        private TextView tvTitle;

        public ThemeChildViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
            });
        }
    }
}
