/*
 * Shows a list of Information entries as rows with a title and a thumbnail, and a click on a row
 * opens its entry through NavigateUtils. setDatas copies a new list into the adapter and redraws
 * everything, unless the entries are already held. Each bind first reports the entry's id to Track
 * and then passes the entry to the holder. The holder keeps that entry for its click listener and
 * clears its views when the entry is null.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.ViewHolder> {
    /**
     * The adapter owns this list: setDatas copies the caller's entries into it and does not keep
     * the caller's list.
     */
    private List<Information> items = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tm_qing_news_discover_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Information item = items.get(position);
        // This runs on every bind, so an entry that scrolls out of view and back is reported
        // again.
        Track.showItem(item.informationId);

        holder.bind(item,position);
    }

    public void setDatas(List<Information> items) {
        // Skips the refresh when the sizes match and every new entry is already held, by equals.
        // Order is not compared, so the same entries in a new order are ignored.
        if(this.items.size() == items.size() && this.items.containsAll(items)){
            return;
        }
        this.items.clear();
        if (!items.isEmpty())
            this.items.addAll(items);
        // Redraws the whole list, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private Information item;
        private View itemView;
        private TextView title;
        private ImageView icon;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.title = itemView.findViewById(R.id.title_tv);
            this.icon = itemView.findViewById(R.id.icon);
            CommonUtils.setTextSpance(title);
            // The lambda reads the item field when the click happens, so it opens whatever entry
            // bind stored last, not the one present at construction.
            itemView.setOnClickListener(v-> NavigateUtils.navigate(itemView.getContext(), item));

        }

        private void bind(Information item , int position) {
            this.item = item;
            // A null entry clears the title and image, so a recycled row does not keep showing the
            // previous entry.
            if (item != null) {
                title.setText(item.informationTitle);
                GlideApp.with(itemView)
                        .load(item.thumbnail)
                        .into(icon);
            } else {
                title.setText(null);
                icon.setImageBitmap(null);
            }
            // Runs on every bind after the text is set, for both the null and the non-null branch.
            CommonUtils.setItemTextColor(title);

        }
    }
}
