/*
 * Shows a fixed list of related Information items, each with an image and a title, and opens an
 * item when it is tapped. The list is copied once in the constructor and there is no method to
 * change it later. onBindViewHolder picks an image URL per item, and the holder's click listener
 * passes its bound item to NavigateUtils.navigate.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class photosAboutAdapter extends RecyclerView.Adapter<photosAboutAdapter.ViewHolder> {

    private List<Information> items = new ArrayList<>();

    /**
     * A null or empty input leaves the list empty, so the adapter shows no rows instead of
     * failing.
     */
    public photosAboutAdapter(List<Information> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.addAll(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_photos_about_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Information item = items.get(position);
        holder.item = item;
        // Uses the thumbnail if it is non-empty. Otherwise it takes the first comma-separated
        // entry of informationImg, so "a.jpg,b.jpg" gives "a.jpg". If both are empty, the URL is
        // null.
        String imgUrl = TextUtils.isEmpty(item.thumbnail) ?
                (TextUtils.isEmpty(item.informationImg) ? null : item.informationImg.split(",")[0])
                : item.thumbnail;
        // A null URL makes Glide fail the request, and it shows the error drawable because no
        // fallback is set. Any load failure also shows the default drawable.
        GlideApp.with(holder.imv)
                .load(imgUrl)
                .placeholder(holder.drawableDefault)
                .error(holder.drawableDefault)
                .into(holder.imv);
        holder.tvTitle.setText(item.informationTitle);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the item field is set on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imv;
        TextView tvTitle;
        Information item;
        private int drawableDefault;

        ViewHolder(View itemView) {
            super(itemView);
            imv = itemView.findViewById(R.id.imv);
            tvTitle = itemView.findViewById(R.id.title);
            drawableDefault = HostDrawable.getItemDefaultImg();
            // Reads item when clicked, so it opens the item last bound to this holder.
            itemView.setOnClickListener(view ->{
                NavigateUtils.navigate(itemView.getContext(), item);
            });
        }
    }
}
