/*
 * Binds an Information item into a card row with a thumbnail: source, date, title, pinned marker,
 * first thumbnail image, live state, navigation type label and audio controls. The ViewHolder
 * finds its views and installs click listeners once. onBindViewHolder stores the current item in
 * holder.item for those listeners and resets each optional view, so a recycled row shows nothing
 * of its previous item.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class CardNewsItem1Binder extends ItemViewBinder<Information, CardNewsItem1Binder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item1_style_card_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Information item) {
        // Assigned first so that clicks on a recycled row act on the item now shown.
        holder.item = item;
        Track.showItem(item.informationId);
        if (TextUtils.isEmpty(item.resource)){
            holder.newsSource.setVisibility(View.GONE);
        }else{
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        HistoryHelper.bind(item, holder.title);

        holder.title.setText(item.informationTitle);
        // Only top equal to 1 shows the pinned marker; any other value hides it.
        if(item.top == 1){
            holder.tvTop.setVisibility(View.VISIBLE);
        }else{
            holder.tvTop.setVisibility(View.GONE);
        }
        // Only the first comma-separated entry is loaded, so "a.jpg,b.jpg" loads "a.jpg". There is
        // no "yj" branch here, so the square default image is always the placeholder and error
        // image.
        String[] imgs = item.thumbnail.split(",");
        GlideApp.with(holder.newsThumbnail)
                .load(imgs[0])
                .placeholder(HostDrawable.getItemDefaultImg())
                .error(HostDrawable.getItemDefaultImg())
                .into(holder.newsThumbnail);

        // For "fslive" items the live data goes to BaseViewHolder.setLive. Otherwise moduleInfo is
        // cleared and the live views are hidden and reset.
        if ("fslive".equals(item.moduleName)) {//直播状态
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        } else {
            holder.moduleInfo = null;
            holder.liveState.setVisibility(View.GONE);
            holder.setLiveDownViewState(false);
        }

        NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
        if (type == null) {
            // INVISIBLE keeps the label's space, so rows stay aligned whether or not a type
            // exists.
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // Only the left compound drawable changes; indices 1 to 3 pass back the current top,
            // right and bottom drawables.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }

        NavigateUtils.setAudioListState(holder.audioState,holder.imageAudio,holder.linearLabel,item);
    }

    static class ViewHolder extends BaseViewHolder {
        private Information item;
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView newsThumbnail;
        private TextView tvType;
        private TextView tvTop;
        private ImageView imageAudio;
        private TextView audioState;

        private LinearLayout linearLabel;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            tvTop = itemView.findViewById(R.id.news_top);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            // Only the marker's text takes the theme colour here; its background stays as the
            // layout defines it.
            tvTop.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));
            linearLabel = itemView.findViewById(R.id.linear_label);

            CommonUtils.setTextSpance(title);
            // Navigates and then records the click through HistoryHelper; item is read at click
            // time.
            itemView.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(),item);
                HistoryHelper.clickInformation(item, title);
            });
            // Both audio views play the item unconditionally, unlike the large row's icon, which
            // acts only while MusicPlayer is playing.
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
