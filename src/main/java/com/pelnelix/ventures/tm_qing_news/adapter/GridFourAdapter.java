/*
 * Fills grid cells with one thumbnail per Information entry, with no title, and a click opens the
 * entry through NavigateUtils. GridFourBinder creates one of these adapters for each plate and
 * fills it with addList. The entry is stored on the holder at bind time so that the click listener
 * can read it.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class GridFourAdapter extends RecyclerView.Adapter<GridFourAdapter.FourServiceViewHolder> {
    private List<Information> informations = new ArrayList<>();

    @NonNull
    @Override
    public FourServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FourServiceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tm_qing_news_four_service, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FourServiceViewHolder holder, int position) {
        Information items = informations.get(position);
        // The click listener reads this field, so it follows the entry bound last.
        holder.items = items;
        // Only the image is bound. The cell layout has no text here, unlike GridFiveAdapter.
        Glide.with(holder.itemView)
                .load(items.thumbnail)
                .into(holder.imageThumb);

    }

    @Override
    public int getItemCount() {
        return informations.size();
    }

    public void addList(List<Information> lists) {
        // Replaces the entries instead of adding to them, then redraws the grid.
        informations.clear();
        informations.addAll(lists);
        notifyDataSetChanged();
    }

    class FourServiceViewHolder extends RecyclerView.ViewHolder {
        private Information items;
        private ImageView imageThumb;

        public FourServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);

            // Set once per holder, and the listener reads items when the click happens.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), items);
            });
        }
    }
}
