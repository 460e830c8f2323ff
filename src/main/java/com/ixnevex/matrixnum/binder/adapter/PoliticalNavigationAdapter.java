/*
 * Shows a list of political navigation entries as images loaded with Glide, and hands a tapped
 * entry to JumpUtils.politicalEvent. Binding stores the current entry in the holder. The click
 * listener, set once per holder, reads that field at tap time.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.PoliticalConfig;
import com.ixnevex.matrixnum.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务引导
 */
public class PoliticalNavigationAdapter extends RecyclerView.Adapter<PoliticalNavigationAdapter.NavigationViewHolder> {

    private List<PoliticalConfig.ConfigValue> configValues = new ArrayList<>();

    public PoliticalNavigationAdapter(List<PoliticalConfig.ConfigValue> configValues) {
        // Keeps the caller's list itself rather than a copy, so the caller has to notify the
        // adapter after changing it.
        this.configValues = configValues;
    }

    @NonNull
    @Override
    public NavigationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_political_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationViewHolder holder, int position) {
        PoliticalConfig.ConfigValue items = configValues.get(position);
        // Recorded so that a recycled holder opens the entry it now shows, not the one it showed
        // when its listener was set.
        holder.items = items;
        Glide.with(holder.itemView).load(items.img).into(holder.imageThumb);
    }

    @Override
    public int getItemCount() {
        return configValues.size();
    }

    class NavigationViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageThumb;
        private PoliticalConfig.ConfigValue items;

        public NavigationViewHolder(@NonNull View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            itemView.setOnClickListener(v -> {
                JumpUtils.politicalEvent(itemView.getContext(), items);
            });
        }
    }
}
