/*
 * Binds an Information news item into a large-thumbnail list row for the multitype adapter.
 * onCreateViewHolder inflates the row, and the ViewHolder constructor looks up its views, builds
 * the rounded image options and attaches click listeners once. onBindViewHolder then refreshes
 * every view for the item being shown and stores that item in holder.item, which the listeners
 * read when tapped. Holders are recycled, so each bind resets the optional parts (source, live
 * views, type label) instead of only setting them.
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
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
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

public class BigNewsItem1Binder extends ItemViewBinder<Information, BigNewsItem1Binder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item1_style_big_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Information item) {
        Track.showItem(item.informationId);
        // Stored for the click listeners, which capture the holder rather than the item, so a
        // recycled row acts on the item it currently shows.
        holder.item = item;
        // An empty or null source hides the view; the else branch restores VISIBLE for a row
        // recycled from such an item.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        HistoryHelper.bind(item, holder.title);
        LabelHelper.showTopTitle(holder.title, item, 1);
        // Only the first comma-separated entry is loaded: "a.jpg,b.jpg" gives imgs[0] "a.jpg", and
        // a value with no comma is loaded whole.
        String[] imgs = item.thumbnail.split(",");
        // config comes from BaseViewHolder. A picType of "yj" uses the holder's options, with a
        // 6dp rounded corner and the rounded default image; any other case uses the square default
        // image as placeholder and error.
        if (holder.config != null && "yj".equals(holder.config.picType)) {
            GlideApp.with(holder.newsThumbnail)
                    .load(imgs[0])
                    .apply(holder.options)
                    .into(holder.newsThumbnail);
        } else {
            GlideApp.with(holder.newsThumbnail)
                    .load(imgs[0])
                    .placeholder(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg())
                    .into(holder.newsThumbnail);
        }

        // Only "fslive" items carry live data. Other items clear moduleInfo and hide the live
        // views, so a recycled holder does not keep the previous item's live state.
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
            // INVISIBLE rather than GONE keeps the label's space, so the row does not shift
            // between items with and without a type.
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // getCompoundDrawables returns left, top, right, bottom. Only the left slot takes the
            // type icon, and indices 1 to 3 pass back the existing top, right and bottom
            // drawables.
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
        private LinearLayout linearLabel;
        private ImageView imageAudio;
        private TextView audioState;
        private RequestOptions options;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            linearLabel = itemView.findViewById(R.id.linear_label);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            // dip2px turns 6dp into pixels with this view's context, so the corner radius follows
            // screen density.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));

            CommonUtils.setTextSpance(title);
            // Records the click through HistoryHelper and then navigates. item is read at click
            // time, so it is whatever onBindViewHolder last assigned.
            itemView.setOnClickListener(view -> {
                HistoryHelper.clickInformation(item, title);
                NavigateUtils.navigate(itemView.getContext(), item);
            });
            // The icon only acts while MusicPlayer reports playback, and a tap does nothing
            // otherwise. The audioState text below plays the item with no such check.
            imageAudio.setOnClickListener(view -> {
                if(MusicPlayer.getInstance().isPlaying()){
                    AudioPlayer audioPlayer = AudioPlayer.getInstance(itemView.getContext());
                    audioPlayer.playItemAudio(item,itemView.getContext());
                }
            });
            audioState.setOnClickListener(view -> {
                AudioPlayer audioPlayer = AudioPlayer.getInstance(itemView.getContext());
                audioPlayer.playItemAudio(item,itemView.getContext());
            });
        }
    }
}
