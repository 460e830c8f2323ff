/*
 * Binds a DiscoverTitle into a heading that shows only its typeName beside a line coloured with
 * the server theme colour.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverLineBinder extends ItemViewBinder<DiscoverTitle, DiscoverLineBinder.LineViewHolder> {

    @Override
    protected LineViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_tm_qing_news_discover_line, parent, false);
        return new LineViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull LineViewHolder holder, @NonNull DiscoverTitle item) {
        holder.discoverTitle.setText(item.typeName);
    }

    class LineViewHolder extends RecyclerView.ViewHolder {

        private TextView discoverTitle;
        private LineViewHolder(View root) {
            super(root);
            discoverTitle = root.findViewById(R.id.discover_title);

            // The line colour is set once when the holder is created, so binds only change the
            // text.
            root.findViewById(R.id.view_line).setBackgroundColor(ServerConfig.getThemeColor(root.getContext()));
        }
    }
}
