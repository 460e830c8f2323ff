/*
 * Binds an Information item as a group header. The holder colours a prefix view with the server
 * theme colour once, at creation. Each bind reports the item's id to Track.showItem and sets the
 * title text.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 公司领导 分组标题 binder
 */
public class LeaderTitleBinder extends ItemViewBinder<Information, LeaderTitleBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_leader_title_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Track.showItem runs on every bind, so the same id is reported again each time the row is
     * rebound, for example after scrolling back to it.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // 曝光埋点
        Track.showItem(item.informationId);
        holder.title.setText(item.informationTitle);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_group_text);

            View view = itemView.findViewById(R.id.group_prefix);
            // The prefix colour is fixed when the holder is created, not on each bind.
            view.setBackgroundColor(ServerConfig.getThemeColor(itemView.getContext()));

        }
    }

}
