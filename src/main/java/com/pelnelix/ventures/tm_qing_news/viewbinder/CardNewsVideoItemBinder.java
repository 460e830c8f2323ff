/*
 * Binds a news Information item into a video card built on BaseVideoViewHolder, showing a title,
 * source, date, pinned badge and a row of tag labels. onBindViewHolder records an impression,
 * stores the item on the holder and calls bindView, then fills the text fields itself. Because the
 * title click listener is set once in the constructor and reads the holder's item field, it acts
 * on the most recently bound item. Tapping the title records the click in history and then
 * navigates to the item.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseVideoViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.TagHelper;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class CardNewsVideoItemBinder extends ItemViewBinder<Information, CardNewsVideoItemBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item1_style_card_video_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        Track.showItem(item.informationId);
        // Must be set before any click is handled, since the title listener reads this field.
        holder.item = item;
        holder.bindView(item);
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);

        HistoryHelper.bind(item,holder.newsTitle);

        holder.newsTitle.setText(item.informationTitle);
        if (item.top == 1) {
            holder.newsTop.setVisibility(View.VISIBLE);
        } else {
            holder.newsTop.setVisibility(View.GONE);
        }
        // Holders are recycled, so labels from the previous item are cleared before new ones are
        // added; without this they would pile up.
        holder.linearLabel.removeAllViews();
        if (!TextUtils.isEmpty(item.tagWords)){
            // The regex "[|]" matches a literal pipe, whereas a bare "|" would split between every
            // character; "news|video" yields two labels.
            String[] split = item.tagWords.split("[|]");
            for(int i=0;i<split.length;i++){
                // Inflated with the label row as parent but not attached, so the layout params
                // come from the row and addView places each label at index i in tag order.
                View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_tm_qing_news_label_layout, holder.linearLabel, false);
                TextView lableView = view.findViewById(R.id.lable_type);
                lableView.setText(split[i]);
                TagHelper.setBackGround(view);
                holder.linearLabel.addView(view,i);
            }
        }
    }

    class ViewHolder extends BaseVideoViewHolder {

        private TextView newsTitle;
        private TextView newsTop;
        private TextView newsDate;
        private TextView newsSource;
        private LinearLayout linearLabel;
        /**
         * Item of the latest bind, read by the title click listener.
         */
        private Information item;

        public ViewHolder(View root) {
            super(root);
            newsTitle =root.findViewById(R.id.news_title);
            newsTop=root.findViewById(R.id.news_top);
            newsDate=root.findViewById(R.id.news_date);
            newsSource=root.findViewById(R.id.news_source);
            linearLabel = root.findViewById(R.id.linear_label);
            CommonUtils.setTextSpance(newsTitle);
            // Uses the stored theme colour string as is, so the badge text keeps the colour's full
            // opacity.
            newsTop.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(root.getContext())));
            newsTitle.setOnClickListener(view -> {
                HistoryHelper.clickInformation(item, newsTitle);
                NavigateUtils.navigate(root.getContext(), item);
            });
        }

    }
}
