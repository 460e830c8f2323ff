/*
 * Supplies the cells of one service grid, each inflated from a layout holding a thumbnail image
 * and a title. Used as the nested adapter inside each MoreServiceAdapter row, with one instance
 * per row holder.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;

public class MoreServiceItemAdapter extends RecyclerView.Adapter<MoreServiceItemAdapter.ItemViewHolder> {
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_tm_qing_news_service_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreServiceItemAdapter.ItemViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageThumb;
        private TextView tvTitle;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, so a recycled cell keeps the same references
            // across binds.
            imageThumb = itemView.findViewById(R.id.image_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.getContext();
            itemView.setOnClickListener(v -> {
            });
        }
    }
}
