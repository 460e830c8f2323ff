/*
 * Binds an Information item into a card row made only of text: source, date, a title prefixed with
 * its navigation type, a pinned marker and the audio controls. The ViewHolder colours the pinned
 * marker from the theme once, at creation. It also installs click listeners that read holder.item,
 * which onBindViewHolder replaces on every bind.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Description:文字列表
 */
public class CardNewsItem0Binder extends ItemViewBinder<Information, CardNewsItem0Binder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item0_style_card_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Information item) {
        holder.item = item;
        Track.showItem(item.informationId);
        if (TextUtils.isEmpty(item.resource)){
            holder.newsSource.setVisibility(View.GONE);
        }else{
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        // The title is assembled as "[type name]" followed by the item title. For example, a type
        // named "Video" with title "Rain" gives "[Video]Rain"; with no type, only the title is
        // shown.
        StringBuilder builder = new StringBuilder();
        NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
        if (type != null) {
            builder.append("[").append(type.name).append("]");
        }
        HistoryHelper.bind(item, holder.title);

        builder.append(item.informationTitle);
        holder.title.setText(builder);
        // Only top equal to 1 shows the pinned marker. Every other value hides it, which also
        // resets recycled rows.
        if(item.top == 1){
            holder.tvTop.setVisibility(View.VISIBLE);
        }else{
            holder.tvTop.setVisibility(View.GONE);
        }

        NavigateUtils.setAudioListState(holder.audioState,holder.imageAudio,holder.linearLabel,item);
    }

    /**
     * Extends RecyclerView.ViewHolder directly, so unlike the thumbnail rows it has no config or
     * live-state handling.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private Information item;
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private TextView tvTop;
        private LinearLayout linearLabel;
        private ImageView imageAudio;
        private TextView audioState;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            tvTop = itemView.findViewById(R.id.news_top);
            // Expects a "#RRGGBB" theme colour and turns it into "#33RRGGBB", adding alpha 0x33
            // (about 20% opacity): "#FF6600" becomes "#33FF6600". The result fills the marker
            // background, while the text gets the full theme colour from ServerConfig. The cast
            // requires the marker's background to be a GradientDrawable.
            String tmColor = TMSharedPUtil.getTMThemeColor(itemView.getContext()).replace("#", "#33");
            ((GradientDrawable) tvTop.getBackground()).setColor(Color.parseColor(tmColor));
            tvTop.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));
            linearLabel = itemView.findViewById(R.id.linear_label);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            CommonUtils.setTextSpance(title);
            // Navigates first and then records the click through HistoryHelper, using the item
            // from the most recent bind.
            itemView.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(),item);
                HistoryHelper.clickInformation(item, title);
            });
            // Both the audio icon and the state text play the item through the AudioPlayer
            // instance, with no check of current playback.
            imageAudio.setOnClickListener(view -> {
                AudioPlayer audioPlayer = AudioPlayer.getInstance(itemView.getContext());
                audioPlayer.playItemAudio(item,itemView.getContext());
            });
            audioState.setOnClickListener(view -> {
                AudioPlayer audioPlayer = AudioPlayer.getInstance(itemView.getContext());
                audioPlayer.playItemAudio(item,itemView.getContext());
            });
        }
    }
}
