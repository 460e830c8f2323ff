/*
 * Binds an Information item to a text-only news row with source, title, optional class tag, date
 * and audio controls. The binder's showTag flag is passed into each holder at creation and decides
 * whether tapping the tag opens TagListActivity. onBindViewHolder fills the views and balances the
 * visibility of the tag, spacer, date and divider against each other. The holder's listeners are
 * set once and act on the item field stored by the last bind. A row click records history before
 * navigating, and both audio controls play the current item.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.ItemViewBinder;

public class NewsItem0Binder extends ItemViewBinder<Information, NewsItem0Binder.ViewHolder> {

    /**
     * Read only in onCreateViewHolder, so each holder keeps the value it was created with.
     */
    protected boolean showTag = true;

    public NewsItem0Binder() {
    }

    public NewsItem0Binder(boolean showTag) {
        this.showTag = showTag;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.tm_qing_news_news_item0_layout, parent, false), showTag);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        holder.item = item;
        Track.showItem(item.informationId);
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        HistoryHelper.bind(item, holder.title);
        LabelHelper.showTopTitle(holder.title, item, 0);

        // The tag shows only when the config enables class tags and the item has a class name.
        // Otherwise the spacer viewMagin takes its place.
        if (holder.config.isShowClassTag && !TextUtils.isEmpty(item.className)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.viewMagin.setVisibility(View.GONE);
            holder.tvTag.setText(item.className);
        } else {
            holder.tvTag.setVisibility(View.GONE);
            holder.viewMagin.setVisibility(View.VISIBLE);
        }

        // A non-empty time shows the date and the divider next to it.
        if (!TextUtils.isEmpty(item.time)) {
            holder.newsDate.setText(item.time);
            holder.newsDate.setVisibility(View.VISIBLE);
            holder.viewLine2.setVisibility(View.VISIBLE);
        } else  {
            // With no time and no tag, the date gets empty text and the divider is hidden.
            if (holder.tvTag.getVisibility() == View.GONE) {
                holder.newsDate.setText(item.time);
                holder.viewLine2.setVisibility(View.GONE);
            } else {
                // With a tag but no time, a one-character text on an INVISIBLE date keeps the
                // view's space while showing nothing, and the divider stays visible.
                holder.newsDate.setText("1");
                holder.newsDate.setVisibility(View.INVISIBLE);
                holder.viewLine2.setVisibility(View.VISIBLE);
            }
        }
        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private Information item;

        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private LinearLayout linearLabel;
        private TextView tvTag;
        private View viewMagin;
        private View viewLine2;

        private AppConfig.Config config;

        private ImageView imageAudio;
        private TextView audioState;

        /**
         * showTag is captured by the tag listener below, fixing its behavior for this holder.
         */
        ViewHolder(@NonNull View itemView, boolean showTag) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            linearLabel = itemView.findViewById(R.id.linear_label);
            tvTag = itemView.findViewById(R.id.tag);
            viewMagin = itemView.findViewById(R.id.view_magin);
            viewLine2 = itemView.findViewById(R.id.view_line2);

            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);

            CommonUtils.setTextSpance(title);
            // Records the click in history before navigating; both calls use the item bound last.
            itemView.setOnClickListener(v -> {
                HistoryHelper.clickInformation(item, title);
                NavigateUtils.navigate(itemView.getContext(), item);
            });

            tvTag.setOnClickListener(view -> {
                if (showTag) {
                    // Uses the tag's displayed text, which onBindViewHolder set to item.className.
                    TagListActivity.start(view.getContext(), tvTag.getText().toString());
                }
            });

            // Both audio views play the same item, read from the field at click time.
            imageAudio.setOnClickListener(view -> AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext()));
            audioState.setOnClickListener(view -> AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext()));
        }
    }
}
