/*
 * Binds an Information item into a large video row. onBindViewHolder hands the item to
 * BaseVideoViewHolder.bindView, then fills the source, date and title, builds a row of tag labels
 * and sets the card corner radius from the holder's config. The config is read once per holder in
 * its constructor, while item is reassigned on every bind for the title's click listener.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseVideoViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.TagHelper;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;
import me.bravanex.android.devkit.utils.SizeUtils;

public class BigNewsVideoItem1Binder extends ItemViewBinder<Information, BigNewsVideoItem1Binder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item1_style_big_video_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Information item) {
        Track.showItem(item.informationId);
        holder.item = item;
        holder.bindView(item);
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        HistoryHelper.bind(item, holder.newsTitle);
        LabelHelper.showTopTitle(holder.newsTitle, item, 1);
        // Recycled holders still hold the previous item's labels, so they are cleared before new
        // ones are added. An empty or null tagWords leaves the row with no labels.
        holder.linearLabel.removeAllViews();
        if (!TextUtils.isEmpty(item.tagWords)) {
            // "[|]" is a regex class that matches a literal pipe; a bare "|" would split between
            // every character. For example, "news|live" gives two labels.
            String[] tagWords = item.tagWords.split("[|]");
            for (int i = 0; i < tagWords.length; i++) {
                // Each label is inflated with attachToRoot false and then added explicitly at
                // index i, which keeps the tags in their original order.
                View labelView = LayoutInflater.from(holder.itemView.getContext())
                        .inflate(R.layout.item_tm_qing_news_label_layout, holder.linearLabel, false);
                TextView tvLabel = labelView.findViewById(R.id.lable_type);
                tvLabel.setText(tagWords[i]);
                TagHelper.setBackGround(labelView);
                holder.linearLabel.addView(labelView, i);
            }
        }
        // A "yj" picType gives the card 6dp rounded corners. Any other value, or no config, sets
        // the radius to 0, so a recycled card loses an earlier rounding.
        if(holder.config != null && "yj".equals(holder.config.picType)){
            holder.cardView.setRadius(SizeUtils.dp2px(holder.itemView.getContext(), 6));
        }else{
            holder.cardView.setRadius(0);
        }
    }

    class ViewHolder extends BaseVideoViewHolder {
        public AppConfig.Config config;
        private Information item;
        private TextView newsTitle;
        private TextView newsDate;
        private TextView newsSource;
        private LinearLayout linearLabel;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fetched only when the holder is created, so a later config change reaches only
            // holders built afterwards.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            newsTitle = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            linearLabel = itemView.findViewById(R.id.linear_label);
            cardView = itemView.findViewById(R.id.card_view);

            CommonUtils.setTextSpance(newsTitle);
            // Only the title is clickable in this row. It navigates first and then records the
            // click through HistoryHelper, using the item from the last bind.
            newsTitle.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(),item);
                HistoryHelper.clickInformation(item, newsTitle);
            });
        }
    }
}
