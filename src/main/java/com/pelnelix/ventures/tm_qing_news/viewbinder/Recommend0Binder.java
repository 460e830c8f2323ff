/*
 * Binds a RecommendInfo as a text-only news row with a title, a date and an optional source. Each
 * bind reports the item as shown through Track.showItem and fills the views. The holder hides its
 * tag view once when created. A click passes the last bound item to NavigateUtils.recommNnavigate.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 只有文字
 */
public class Recommend0Binder extends ItemViewBinder<RecommendInfo, Recommend0Binder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item0_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendInfo item) {
        holder.info = item;
        // Runs on every bind, including rebinds of a recycled row, so the same id can be reported
        // more than once.
        Track.showItem(item.getItemId());
        if (TextUtils.isEmpty(item.getResource())) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.getResource());
        }
        // The publish time is treated as seconds. Multiplying by 1000L gives a long millisecond
        // value, so 1,600,000,000 becomes 1,600,000,000,000 without int overflow.
        holder.newsDate.setText(UIUtils.getTimeFormatText(item.getPublishTime() * 1000L));
        holder.title.setText(item.getTitle());
        // 控制正常情况下文字颜色
        CommonUtils.setItemTextColor(holder.title);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private RecommendInfo info;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_title);
            newsDate = (TextView) view.findViewById(R.id.news_date);
            newsSource = (TextView) view.findViewById(R.id.news_source);
            // The tag view is hidden once per holder, and this binder never shows it again.
            view.findViewById(R.id.tag).setVisibility(View.GONE);
            CommonUtils.setTextSpance(title);
            view.setOnClickListener(v -> {
                NavigateUtils.recommNnavigate(view.getContext(), info);
            });
        }
    }
}
