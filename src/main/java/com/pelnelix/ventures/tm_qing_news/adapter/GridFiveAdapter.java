/*
 * Fills grid cells with a thumbnail and a title for each Information entry, and a click opens the
 * entry through NavigateUtils. GridFiveBinder creates one of these adapters for each plate and
 * fills it with addList. Each bind stores the entry on the holder so that the click listener can
 * read it.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class GridFiveAdapter extends RecyclerView.Adapter<GridFiveAdapter.FourServiceViewHolder> {
    private List<Information> informations = new ArrayList<>();

    @NonNull
    @Override
    public FourServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FourServiceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tm_qing_news_grid_five, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FourServiceViewHolder holder, int position) {
        Information items = informations.get(position);
        // Stored on the holder so that a click opens the entry bound last, even after the holder
        // is recycled.
        holder.items = items;
        Glide.with(holder.itemView)
                .load(items.thumbnail)
                .into(holder.imageThumb);
        // The title is set on every bind, so a recycled cell never shows an older title.
        holder.tvTitle.setText(items.informationTitle);

    }

    @Override
    public int getItemCount() {
        return informations.size();
    }

    public void addList(List<Information> lists) {
        // Replaces the entries instead of adding to them, then redraws every cell.
        informations.clear();
        informations.addAll(lists);
        notifyDataSetChanged();
    }

    class FourServiceViewHolder extends RecyclerView.ViewHolder {
        private Information items;
        private ImageView imageThumb;
        private TextView tvTitle;

        public FourServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // The listener is set once per holder and reads items when the click happens.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), items);
            });
        }
    }
}
