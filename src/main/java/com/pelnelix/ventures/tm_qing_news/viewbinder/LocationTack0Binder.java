/*
 * Binds an Information item as a row without images, showing a title, an optional source and a
 * time. Each bind records the item on the holder for the click listener and reports its id to
 * Track.showItem. It then shows or hides the source view and fills the title through
 * LabelHelper.showTopTitle with 0 as its last argument. The item text colour is applied to the
 * title after that.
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
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

/**
 * type 0, 无图文章
 */
public class LocationTack0Binder extends ItemViewBinder<Information, LocationTack0Binder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item0_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // Set first so the click listener created in the constructor navigates with this item.
        holder.item = item;
        Track.showItem(item.informationId);

        // Visibility is set in both branches because a recycled holder may still be showing the
        // previous item's source.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }

        // The time string is shown exactly as the item holds it, without formatting.
        holder.newsDate.setText(item.time);

        LabelHelper.showTopTitle(holder.title, item, 0);

        // 跟随 app 变色
        CommonUtils.setItemTextColor(holder.title);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private Information item;

        private TextView title;
        private TextView newsDate;
        private TextView newsSource;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            // 默认隐藏
            newsSource.setVisibility(View.GONE);

            // Text spacing is applied once per holder here rather than on each bind.
            CommonUtils.setTextSpance(title);

            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
            });

        }

    }

}
