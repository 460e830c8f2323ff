/*
 * Renders an Information entry as a single large-image, rounded-style row with a type label,
 * live-module state and audio controls. The binding is done directly in onBindViewHolder, which
 * writes the holder's private fields. The ViewHolder only looks up views, reads the config and
 * builds rounded Glide options. config, moduleInfo, liveState, setLive and setLiveDownViewState
 * belong to BaseViewHolder.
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

import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class RoundBigItemBinder extends ItemViewBinder<Information, RoundBigItemBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_round_item1_big_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Information item) {
        Track.showItem(item.informationId);
        // Stored first, so the row and audio listeners act on this item once the holder is reused.
        holder.item = item;
        if(TextUtils.isEmpty(item.resource)){
            holder.newsSource.setVisibility(View.GONE);
        }else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        // Set without any visibility change, so an empty time simply shows empty text.
        holder.newsDate.setText(item.time);
        HistoryHelper.bind(item, holder.title);
        LabelHelper.showTopTitle(holder.title,item, 1);

        // Only the first comma-separated URL is shown, so "a,b" displays a.
        String[] imgUrls = item.thumbnail.split(",");
        // "yj" selects the rounded options. Any other picType, or a null config, loads the square
        // default images.
        if (holder.config != null && "yj".equals(holder.config.picType)) {
            GlideApp.with(holder.newsThumbnail)
                    .load(imgUrls[0])
                    .apply(holder.options)
                    .into(holder.newsThumbnail);
        } else {
            GlideApp.with(holder.newsThumbnail).load(imgUrls[0]).placeholder(HostDrawable.getItemDefaultImg()).error(HostDrawable.getItemDefaultImg()).into(holder.newsThumbnail);
        }
        NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
        // Live handling happens only when NavigateUtils reports no type. An item with moduleName
        // "fslive" keeps its moduleInfo and gets the live view. Every other case clears
        // moduleInfo, hides liveState and resets the live down view, so a recycled holder that
        // showed a live item does not carry that state over.
        if (type == null) {
            holder.tvType.setVisibility(View.INVISIBLE);
            if ("fslive".equals(item.moduleName)) {
                holder.moduleInfo = item.moduleInfo;
                holder.setLive();
            } else {
                holder.moduleInfo = null;
                holder.liveState.setVisibility(View.GONE);
                holder.setLiveDownViewState(false);
            }
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // Only the left drawable is swapped; the other three are read back and kept.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    holder.tvType.getCompoundDrawables()[1],
                    holder.tvType.getCompoundDrawables()[2],
                    holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
            holder.moduleInfo = null;
            holder.liveState.setVisibility(View.GONE);
            holder.setLiveDownViewState(false);
        }

        // The audio icon, the state text and the label container are handed to NavigateUtils as
        // the final step.
        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);
    }

    class ViewHolder extends BaseViewHolder {

        private Information item;
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView newsThumbnail;
        private TextView tvType;

        private LinearLayout linearLabel;
        private ImageView imageAudio;
        private TextView audioState;
        private RequestOptions options;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_title);
            newsDate = (TextView) view.findViewById(R.id.news_date);
            newsSource = (TextView) view.findViewById(R.id.news_source);
            newsThumbnail = (ImageView) view.findViewById(R.id.news_thumbnail);
            tvType = view.findViewById(R.id.type);

            linearLabel = view.findViewById(R.id.linear_label);

            imageAudio = view.findViewById(R.id.image_audio);
            audioState = view.findViewById(R.id.audio_state);

            CommonUtils.setTextSpance(title);

            // Read once per holder; onBindViewHolder checks it for null before reading picType.
            config = AppConfiger.getInstance().getConfig(view.getContext());

            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(view.getContext(), 6.0F)));

            // Navigation runs first, then the click is recorded with HistoryHelper against the
            // title view.
            view.setOnClickListener((v) -> {
                NavigateUtils.navigate(view.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });

            // The icon and the state label both start the same playback of the stored item.
            imageAudio.setOnClickListener(view1 -> AudioPlayer.getInstance(view.getContext()).playItemAudio(item, view.getContext()));

            audioState.setOnClickListener(view1 -> AudioPlayer.getInstance(view.getContext()).playItemAudio(item, view.getContext()));
        }
    }
}
