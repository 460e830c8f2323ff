/*
 * Binds a single-thumbnail news entry (Information) into a recycled row. onCreateViewHolder
 * inflates the layout and builds a ViewHolder that wires its click listeners once.
 * onBindViewHolder then refreshes every view from the current item and stores it in holder.item,
 * so those listeners act on whatever was bound last. Each bind records an impression through
 * Track, greys read titles via HistoryHelper, picks rounded or plain image loading from the
 * holder's config, and sets the source, live, type, class-tag, date and audio views. Holders are
 * reused, so each branch sets visibility both ways and nothing stale carries over.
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

/**
 * 单张缩略图新闻条目
 */
public class NewsItem1Binder extends ItemViewBinder<Information, NewsItem1Binder.ViewHolder> {

    /**
     * Copied into each ViewHolder when it is created, and the tag click lambda captures that copy.
     * Changing this field later has no effect on holders that already exist.
     */
    protected boolean showTag = true;

    public NewsItem1Binder() {
    }

    public NewsItem1Binder(boolean showTag) {
        this.showTag = showTag;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item1_layout, parent, false);
        return new ViewHolder(root, showTag);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // Must be set on each bind. The lambdas built in the ViewHolder constructor read this
        // field at click time instead of capturing an item.
        holder.item = item;
        Track.showItem(item.informationId);

        // A null or empty source hides the view with GONE so it takes no space; otherwise it is
        // shown and filled.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }

        //标题置灰
        HistoryHelper.bind(item, holder.title);

        // Passes 1 here, where NewsItem3Binder passes 3 for its multi-image rows.
        LabelHelper.showTopTitle(holder.title,item, 1);

        //图片
        String[] Images = item.thumbnail.split(",");
        // Only the first comma-separated URL is loaded: for a thumbnail of "a.jpg,b.jpg",
        // Images[0] is "a.jpg", and a value without commas is loaded whole. The "yj" picture type
        // adds the 6dp rounding from holder.options and uses rounded default images. Any other
        // type, or a null config, uses the plain defaults with no transform.
        if (holder.config!=null&&"yj".equals(holder.config.picType)){
            GlideApp.with(holder.newsThumbnail)
                    .load(Images[0])
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .apply(holder.options)
                    .into(holder.newsThumbnail);
        }else {
            GlideApp.with(holder.newsThumbnail)
                    .load(Images[0])
                    .placeholder(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg())
                    .into(holder.newsThumbnail);
        }

        // Live items hand their moduleInfo to BaseViewHolder.setLive. All others clear it and hide
        // liveState, so a recycled holder does not keep a live badge from an earlier item.
        if ("fslive".equals(item.moduleName)) {
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        } else {
            holder.moduleInfo = null;
            holder.liveState.setVisibility(View.GONE);
        }

        NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
        if (type == null) {
            // INVISIBLE rather than GONE keeps the type label's space, so the row layout does not
            // shift when an item has no navigation type.
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // getCompoundDrawables returns left, top, right and bottom. Only the left icon is
            // replaced; the other three are passed back unchanged.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    holder.tvType.getCompoundDrawables()[1],
                    holder.tvType.getCompoundDrawables()[2],
                    holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }

        //集团专栏
        if (holder.config.isShowClassTag&&!TextUtils.isEmpty(item.className)){
            // After this block exactly one of tvTag and the viewMagin spacer is visible. The date
            // logic below reads tvTag's visibility, so this block must run first.
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.viewMagin.setVisibility(View.GONE);
            holder.tvTag.setText(item.className);
        }else {
            holder.tvTag.setVisibility(View.GONE);
            holder.viewMagin.setVisibility(View.VISIBLE);
        }

        //时间
        if (!TextUtils.isEmpty(item.time)){
            holder.newsDate.setText(item.time);
            holder.newsDate.setVisibility(View.VISIBLE);
            holder.viewLine2.setVisibility(View.VISIBLE);
        }else {
            // With no time, the outcome depends on the tag. Without a tag, the date text is
            // cleared and the second divider is hidden. With a tag, a placeholder "1" is set and
            // hidden with INVISIBLE, so the date slot keeps a text line's height and viewLine2
            // stays visible.
            if (holder.tvTag.getVisibility()==View.GONE){
                holder.newsDate.setText(item.time);
                holder.viewLine2.setVisibility(View.GONE);
            }else {
                holder.newsDate.setText("1");
                holder.newsDate.setVisibility(View.INVISIBLE);
                holder.viewLine2.setVisibility(View.VISIBLE);
            }
        }

        // NavigateUtils updates the audio icon, the audio state text and the label row from the
        // item. Clicks on the two audio views are wired in the constructor.
        NavigateUtils.setAudioListState(holder.audioState,holder.imageAudio,holder.linearLabel,item);
    }

    /**
     * Looks up every view once and installs listeners that read the item field at click time. The
     * config, moduleInfo, liveState and setLive used by the binder come from BaseViewHolder.
     */
    static class ViewHolder extends BaseViewHolder {
        private Information item;
        private TextView title;//标题
        private TextView newsDate;//日期
        private TextView newsSource;//来源
        private ImageView newsThumbnail;//缩略图
        private TextView tvType;//类型
        private LinearLayout linearLabel;
        private TextView tvTag;//标签
        private View viewMagin;
        private View viewLine2;
        private ImageView imageAudio;
        private TextView audioState;

        private RequestOptions options;

        ViewHolder(View itemView, boolean showTag) {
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
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            CommonUtils.setTextSpance(title);

            // Built once per holder: a RoundTransformation with a 6dp radius converted to pixels,
            // applied only on the "yj" path of the bind.
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6f)));
            itemView.setOnClickListener(v -> {
                // Marks the item as read on the title before navigating to it.
                HistoryHelper.clickInformation(item, title);
                NavigateUtils.navigate(itemView.getContext(), item);
            });
            tvTag.setOnClickListener(view -> {
                // When the binder was built with showTag false, tag clicks do nothing. Otherwise
                // the tag's current text opens TagListActivity.
                if (showTag){
                    TagListActivity.start(view.getContext(),tvTag.getText().toString());
                }
            });
            imageAudio.setOnClickListener(view -> {
                // The audio icon and the audio state text both start playback of the bound item
                // through the shared AudioPlayer instance.
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item,itemView.getContext());
            });
            audioState.setOnClickListener(view -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item,itemView.getContext());
            });
        }
    }
}
