/*
 * Lists search results as Information rows with a title, a date and an optional thumbnail, adding
 * results page by page through addList. On bind, the title passes through HistoryHelper and then
 * LabelHelper. A click records the item through HistoryHelper before navigating. Each holder reads
 * the app config once when it is built, and its picType decides whether thumbnails get rounded
 * corners with round default images or plain default images.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import me.bravanex.android.views.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchActiveAdapter extends RecyclerView.Adapter<SearchActiveAdapter.SearchActiveViewHolder> {

    private List<Information> informationList = new ArrayList<>();

    @NonNull
    @Override
    public SearchActiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchActiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_news_search_active_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchActiveViewHolder holder, int position) {
        Information active = informationList.get(position);
        holder.item = active;
        holder.newsDate.setText(active.time);
        // HistoryHelper.bind runs before LabelHelper.showTopTitle, and both act on the same title
        // view; the click handler later passes that view to HistoryHelper.clickInformation.
        HistoryHelper.bind(active, holder.newsTitle);
        LabelHelper.showTopTitle(holder.newsTitle, active, 1);
        if (!TextUtils.isEmpty(active.thumbnail)) {
            // thumbnail may hold several comma-separated URLs, and only the first is loaded; for
            // example, "a.jpg,b.jpg" loads "a.jpg".
            String[] strings = active.thumbnail.split(",");
            // A null config takes the plain branch; only picType "yj" uses the rounded options.
            if (holder.config != null && "yj".equals(holder.config.picType)) {
               GlideApp.with(holder.newsThumbnail).load(strings[0]).apply(holder.options).into(holder.newsThumbnail);
            } else {
                GlideApp.with(holder.newsThumbnail).load(strings[0]).placeholder(HostDrawable.getItemDefaultImg()).error(HostDrawable.getItemDefaultImg()).into(holder.newsThumbnail);
            }
            // Visibility is set in both branches, so a recycled row never keeps the previous
            // item's thumbnail state.
            holder.newsThumbnail.setVisibility(View.VISIBLE);
        } else {
            // GONE also gives up the thumbnail's layout space.
            holder.newsThumbnail.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    /**
     * Page 1 replaces the rows and any other page number appends to them, then the whole list
     * redraws.
     */
    public void addList(List<Information> informations, int page) {
        if (page == 1) informationList.clear();
        informationList.addAll(informations);
        notifyDataSetChanged();
    }

    class SearchActiveViewHolder extends RecyclerView.ViewHolder {
        private TextView newsTitle;
        private RatioImageView newsThumbnail;
        private TextView newsDate;
        private Information item;
        public AppConfig.Config config;
        private RequestOptions options;
        public SearchActiveViewHolder(View itemView) {
            super(itemView);
            newsTitle = itemView.findViewById(R.id.news_title);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            newsDate = itemView.findViewById(R.id.news_date);
            // Read once per holder, not on every bind, so a later config change reaches only newly
            // created holders.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            // Uses the round default image for a null URL, for an error and while loading, with 6
            // dp corners converted to pixels.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));
            CommonUtils.setTextSpance(newsTitle);
            // Records the click in HistoryHelper first, then navigates to the item last bound to
            // this holder.
            itemView.setOnClickListener(v -> {
                HistoryHelper.clickInformation(item, newsTitle);
                NavigateUtils.navigate(itemView.getContext(), item);
            });
        }
    }
}
