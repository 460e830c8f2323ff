/*
 * Binds an Information item to a list row with the thumbnail on the left, plus title, source,
 * date, class tag, type badge or live indicator, and audio controls. The binder inflates the
 * layout and creates a ViewHolder that looks up its views once, loads the app config and builds
 * the rounded-image Glide options. onBindViewHolder then sets each view's content and visibility
 * from the item. The holder keeps the last bound item in a field, so the click listeners set once
 * at construction act on whichever item the row currently shows.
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

import androidx.annotation.NonNull;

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
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.ItemViewBinder;

public class RoundLeft1Binder extends ItemViewBinder<Information, RoundLeft1Binder.ViewHolder> {
    /**
     * When false, taps on the class tag do nothing. The value is passed to each ViewHolder when it
     * is created, so changing it later does not affect holders that already exist.
     */
    protected boolean showTag = true;

    public RoundLeft1Binder(){

    }

    public RoundLeft1Binder(boolean showTag){
        this.showTag = showTag;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_round_left_layout, parent, false);
        return new ViewHolder(view, showTag);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // Stored so that the listeners created in the ViewHolder constructor navigate to, or play
        // audio for, the item bound now rather than the one bound when the holder was made.
        holder.item = item;
        // Runs on every bind, so a recycled row that is scrolled back into view reports its item
        // again.
        Track.showItem(item.informationId);
        if (TextUtils.isEmpty(item.resource)){
            holder.newsSource.setVisibility(View.GONE);
        }else{
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }

        HistoryHelper.bind(item, holder.title);
        LabelHelper.showTopTitle(holder.title, item, 1);

        // the thumbnail field may hold several comma-separated entries; only the first is shown
        String thumbnailArray[] = item.thumbnail.split(",");
        // With a thumbnail of "a.jpg,b.jpg" only "a.jpg" loads; without a comma the whole string
        // is loaded. When the config's picType equals "yj", the holder's prebuilt options apply a
        // 6dp rounded transform and round default images. Otherwise the image loads unrounded,
        // with the item default image as placeholder and error image.
        if (holder.config != null && "yj".equals(holder.config.picType)){
            GlideApp.with(holder.newsThumbnail).load(thumbnailArray[0]).apply(holder.options).into(holder.newsThumbnail);
        }else {
            GlideApp.with(holder.newsThumbnail).load(thumbnailArray[0]).placeholder(HostDrawable.getItemDefaultImg()).error(HostDrawable.getItemDefaultImg()).into(holder.newsThumbnail);
        }
        NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
        // The type badge shows only for items that have a navigation type and whose top value is
        // not 1. moduleInfo is cleared so that no live data from an item this recycled row showed
        // earlier remains.
        if (type != null && item.top != 1){
            holder.tvType.setVisibility(View.VISIBLE);
            // Only the left compound drawable is replaced with the type's icon; the top, right and
            // bottom drawables already on the view are passed back unchanged.
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1],
                    holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
            holder.moduleInfo = null;
            holder.liveState.setVisibility(View.GONE);
        }else{
            // INVISIBLE rather than GONE keeps the badge's space in the row, so the layout does
            // not shift between items that have a badge and items that do not.
            holder.tvType.setVisibility(View.INVISIBLE);
            // The live-state indicator can be shown only in this branch; when the type badge is
            // shown, liveState is hidden.
            if ("fslive".equals(item.moduleName)) {
                holder.moduleInfo = item.moduleInfo;
                holder.setLive();
            }else{
                holder.moduleInfo = null;
                holder.liveState.setVisibility(View.GONE);
            }
        }



        // Either the class tag or the spacer viewMagin is shown, never both: the tag appears when
        // the config enables it and the item has a class name, and the spacer takes its place
        // otherwise.
        if (holder.config.isShowClassTag && !TextUtils.isEmpty(item.className)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.viewMagin.setVisibility(View.GONE);
            holder.tvTag.setText(item.className);
        } else {
            holder.tvTag.setVisibility(View.GONE);
            holder.viewMagin.setVisibility(View.VISIBLE);
        }

        // With a time, the date and its separator line are both shown.
        if (!TextUtils.isEmpty(item.time)){
            holder.newsDate.setText(item.time);
            holder.newsDate.setVisibility(View.VISIBLE);
            holder.viewLine2.setVisibility(View.VISIBLE);
        }else{
            // Without a time, the branch depends on the tag set just above. If the tag is hidden,
            // the empty time is set and the separator is hidden. If the tag is shown, the
            // separator stays visible.
            if (holder.tvTag.getVisibility() == View.GONE){
                holder.newsDate.setText(item.time);
                holder.viewLine2.setVisibility(View.GONE);
            }else {
                // The invisible placeholder text keeps a line's worth of height in the date view,
                // so the row keeps its layout next to the visible tag and separator.
                holder.newsDate.setText("1");
                holder.newsDate.setVisibility(View.INVISIBLE);
                holder.viewLine2.setVisibility(View.VISIBLE);
            }
        }
        // The audio icon and the state label set here are the two views whose taps the ViewHolder
        // routes to AudioPlayer.
        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);
    }

    /**
     * Holds the row's views, the config and the image options for its whole life. Every listener
     * reads the item field, so it acts on the latest bound item.
     */
    class ViewHolder extends BaseViewHolder {
        private Information item;

        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView newsThumbnail;
        private TextView tvType;
        private LinearLayout linearLabel;
        private TextView tvTag;
        private View viewMagin;
        private View viewLine2;
        private ImageView imageAudio;
        private TextView audioState;
        private RequestOptions options;

        public ViewHolder(@NonNull View itemView, boolean showTag) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            linearLabel = itemView.findViewById(R.id.linear_label);
            tvTag = itemView.findViewById(R.id.tag);
            viewMagin = itemView.findViewById(R.id.view_magin);
            viewLine2 = itemView.findViewById(R.id.view_line2);
            // config is a field of BaseViewHolder. onBindViewHolder reads its picType and
            // isShowClassTag on every bind.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            CommonUtils.setTextSpance(title);
            // Built once per holder and reused on every bind. It sets round default images for
            // fallback, error and placeholder, and 6dp corners converted to pixels for the current
            // display.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));

            // Navigates to the bound item first, then passes the item and the title view to
            // HistoryHelper.clickInformation.
            itemView.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });
            // The tag's text is the className set during bind, so the tag list opens for that
            // class name.
            tvTag.setOnClickListener(view -> {
                if (showTag){
                    TagListActivity.start(view.getContext(), tvTag.getText().toString());
                }
            });
            // The audio icon and the state label share the same action: they play the bound item's
            // audio through the shared AudioPlayer instance.
            imageAudio.setOnClickListener(view -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext());
            });
            audioState.setOnClickListener(view -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext());
            });
        }

    }
}
